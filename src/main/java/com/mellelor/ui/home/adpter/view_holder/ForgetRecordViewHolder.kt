/*
 * Wraps a nested list of memo records inside an outer row holder. On construction it attaches an
 * inner adapter, forwards row taps to the given ViewClickListener and sets an empty-state view;
 * bindData then swaps the rows in. Each inner row shows a name, start time, repeat icon and a tag
 * coloured by note type.
 */
package com.mellelor.ui.home.adpter.view_holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.bean.service.CalendarBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.R
import com.mellelor.utils.EmptyViewUtils

class ForgetRecordViewHolder(var view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {


    /**
     * Property initializers run before init, so the list exists by the time init attaches the
     * adapter.
     */
    private var mList:RecyclerView = getView(R.id.mRecyclerView)
    private var mAdapter:ForgetRecordViewAdapter? = ForgetRecordViewAdapter()

    init {
        mList.adapter =mAdapter

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mViewClickListener?.let {
                // Reports type 1 with the memo's id and the tapped item; memo_id must be non-null
                // or !! throws, and nothing happens without a listener.
                it.onClickListener(1,mAdapter?.getItem(position)?.memo_id!!,adapter.getItem(position))
            }
        }


        // Shown while the list has no rows, which is what bindData leaves for non-list input.
        mAdapter?.emptyView = EmptyViewUtils.setEmptyViewOne(view.context,"暂无忘备录记录")
    }


    fun bindData(obj:Any?) {
        // Any non-list value, null included, clears the rows; the cast is unchecked, so the
        // elements are assumed to be SolarMemo.
        if (obj is List<*>) {
            mAdapter?.replaceData(obj as MutableList<CalendarBean.SolarMemo>)
        } else {
            mAdapter?.replaceData(Lists.newArrayList())
        }
    }

    class ForgetRecordViewAdapter : BaseQuickAdapter<CalendarBean.SolarMemo, BaseViewHolder>(com.mellelor.R.layout.adapter_forget_record_view) {
        override fun convert(helper: BaseViewHolder, item: CalendarBean.SolarMemo) {
            val textView63: TextView = helper.getView(com.mellelor.R.id.textView63)
            val imageView12: ImageView = helper.getView(com.mellelor.R.id.imageView12)

            helper.setText(com.mellelor.R.id.textView57, item.memo_name)
            helper.setText(com.mellelor.R.id.textView62, item.show_solarstarttime)
            textView63.text = item.note_type_desc
            // INVISIBLE keeps the icon's space; only repeat_num exactly "1" shows it.
            imageView12.visibility = if (TextUtils.equals("1", item.repeat_num)) View.VISIBLE else View.INVISIBLE

            // Codes 2, 4, 6 and 8 each show the tag with its own background and 0 hides it; any
            // other code leaves the tag as it was.
            when (item.note_type) {
                "0" -> textView63.visibility=View.GONE
                "2" -> { textView63.visibility=View.VISIBLE
                    textView63.setBackgroundResource(com.mellelor.R.drawable.shape_bg_blue_20) }
                "4" -> {textView63.visibility=View.VISIBLE
                    textView63.setBackgroundResource(com.mellelor.R.drawable.shape_bg_49d1e7_20)  }
                "6" -> {
                    textView63.visibility=View.VISIBLE
                    textView63.setBackgroundResource(com.mellelor.R.drawable.shape_bg_blue_fcbe58_20)
                }
                "8" -> {
                    textView63.visibility=View.VISIBLE
                    textView63.setBackgroundResource(com.mellelor.R.drawable.shape_bg_f091fb_20)
                }
            }
        }
    }
}
