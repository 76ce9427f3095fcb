/*
 * Binds one memo section row: a heading plus a nested list of memos, filled from whichever of
 * three bean types the row holds. Each bind creates a fresh ForgetRecordListAdapter for the inner
 * RecyclerView. It then sets the heading and list for the item's kind, and attaches a "more" click
 * handler and an inner item-click handler that capture that adapter and item. For
 * AddMemorandumBean rows, the handler switches the list between the short no_time_three list and
 * the full no_time_all list.
 */
package com.mellelor.ui.home.adpter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.service.AddMemorandumBean
import com.mellelor.bean.service.HaveTimeBean
import com.mellelor.bean.service.SearchBean

/**
 * 遗忘记录
 */
@SuppressLint("SetTextI18n")
class ForgetRecordListOneAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_forget_record_list_one_layout) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        val mRecyclerView = helper.getView<RecyclerView>(com.mellelor.cq.R.id.mRecyclerView)
        val titleTv = helper.getView<TextView>(R.id.textView69)
        val moreTv = helper.getView<TextView>(com.mellelor.cq.R.id.more_tv)
        // A new inner adapter on every bind means the nested list starts empty, and it holds only
        // what the branches below put in. The listeners further down capture this instance, so
        // their replaceData calls act on the list now shown.
        val recordListAdapter = ForgetRecordListAdapter()
        mRecyclerView.adapter = recordListAdapter
        when (item) {
            is SearchBean.Data -> {
                moreTv.visibility = View.GONE
                // A type other than 1, 2 or 3 leaves the inner list empty and keeps the heading
                // text this view already had.
                when (item.type) { //1，无时间的备忘 2，有期限的备忘 3,过期的备忘
                    1 -> {
                        titleTv.text = "无时间计划（${item.no_time_list?.size})"
                        // The list must be non-null for this type, because the !! throws on null.
                        recordListAdapter.replaceData(item.no_time_list!!)
                    }
                    2 -> {
                        titleTv.text = "未过期计划 （${item.no_expire_list?.size})"
                        recordListAdapter.replaceData(item.no_expire_list!!)
                    }
                    3 -> {
                        titleTv.text = "已过期计划（${item.expired_list?.size})"
                        recordListAdapter.replaceData(item.expired_list!!)
                    }
                }

            }
            is AddMemorandumBean.Data -> {
                // Example: five entries in no_time_all show the "更多>" link, and exactly three hide
                // it. no_time_all must be non-null here.
                moreTv.visibility = if (item.no_time_all!!.size > 3) View.VISIBLE else View.GONE
                moreTv.text = "更多>"
                helper.setText(R.id.textView69, "无时间计划")
                // Only the short list is shown at first. The full list is swapped in by the click
                // handler below.
                recordListAdapter.replaceData(item.no_time_three)
            }
            is HaveTimeBean.Data -> {
                // moreTv's visibility is not set in this branch, so it keeps its layout default or
                // the state from an earlier bind of this recycled view.
                titleTv.text = "${item.year}年${item.month}月"
                recordListAdapter.replaceData(item.list)
            }
        }
        // setOnClickListener replaces the listener from any earlier bind, so the click always acts
        // on the current item and inner adapter.
        moreTv.setOnClickListener {
            // Tapping "更多>" relabels the link "收起>" and hides it. Any other label is reset to
            // "更多>" and shown.
            if (moreTv.text == "更多>") {
                moreTv.text = "收起>"
                moreTv.visibility = View.GONE
            } else {
                moreTv.text = "更多>"
                moreTv.visibility = View.VISIBLE
            }

            // A search row reloads the same list its type selected when bound, so the list itself
            // does not change.
            if (item is SearchBean.Data) {
                when (item.type) { //1，无时间的备忘 2，有期限的备忘 3,过期的备忘
                    1 -> {
                        titleTv.text = "无时间计划（${item.no_time_list!!.size}）"
                        recordListAdapter.replaceData(item.no_time_list)
                    }
                    2 -> {
                        titleTv.text = "未过期计划 （${item.no_expire_list!!.size}）"
                        recordListAdapter.replaceData(item.no_expire_list)
                    }
                    3 -> {
                        titleTv.text = "已过期计划（${item.expired_list!!.size}）"
                        recordListAdapter.replaceData(item.expired_list)
                    }
                }
            } else if (item is AddMemorandumBean.Data) {
                if (moreTv.text == "收起>") { // the toggle above has already turned the label
                    moreTv.text = "收起>"
                    moreTv.visibility = View.GONE
                    titleTv.text = "无时间计划"
                    recordListAdapter.replaceData(item.no_time_all)
                } else {
                    moreTv.text = "更多>"
                    moreTv.visibility = View.VISIBLE
                    titleTv.text = "无时间计划"
                    recordListAdapter.replaceData(item.no_time_three)
                }
            }
        }
        // The click opens the detail screen for the tapped memo. The view's context must be an
        // Activity, or the cast throws.
        recordListAdapter.setOnItemClickListener { adapter, _, position ->
            MemorandumDetailsActivity.entry((helper.itemView.context as Activity), (helper.itemView.context as Activity).rootView, adapter.data[position])
        }
    }
}
