/*
 * Binds each RepairListBean.Result into a suggestion row, using content as the title and time as a
 * relative span from now.
 */
package com.mellelor.ui.community.adapter

import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.community.RepairListBean

import java.util.Date

/**
 * 我的建议列表
 */
class MySuggestListAdapter :
    BaseQuickAdapter<RepairListBean.Result, BaseViewHolder>(R.layout.adapter_my_suggest_list_layout) {
    override fun convert(helper: BaseViewHolder, item: RepairListBean.Result) {
        val tvTitle = helper.getView<TextView>(com.mellelor.cq.R.id.tv_title)
        val tvTime = helper.getView<TextView>(com.mellelor.cq.R.id.tv_time)

        tvTitle.text = item.content

        // time is a Unix timestamp in seconds
        val friendlyTimeSpanByNow = try {
            // Seconds are multiplied by 1000 because Date takes milliseconds, e.g. "60" becomes
            // 60000. A non-numeric string makes toLong throw, and the catch logs it and leaves an
            // empty time.
            item.time?.toLong()?.let { TimeUtils.getFriendlyTimeSpanByNow(Date(it * 1000)) } ?: ""
        } catch (e: Exception) {
            LogUtils.e(e.message)
            ""
        }

        tvTime.text = if (friendlyTimeSpanByNow.isNullOrEmpty()) "" else friendlyTimeSpanByNow
    }

}
