/*
 * Binds each repair request summary to a row that shows its content, its status text and a
 * relative time.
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

class RepairListAdapter() : BaseQuickAdapter<RepairListBean.Result, BaseViewHolder>(
    R.layout.adapter_repair_list_layout
) {

    override fun convert(helper: BaseViewHolder, item: RepairListBean.Result) {
        val tv_title = helper.getView<TextView>(com.mellelor.cq.R.id.tv_title)
        val tv_time = helper.getView<TextView>(com.mellelor.cq.R.id.tv_time)
        val tv_status = helper.getView<TextView>(com.mellelor.cq.R.id.tv_status)

        tv_title.text = item.content
        tv_status.text = item.status_val
        // time holds seconds, which are multiplied by 1000 to get milliseconds for Date. A null
        // time gives an empty string. A value that toLong cannot parse is logged and also shows as
        // empty.
        val time = try {
            item.time?.let {
                TimeUtils.getFriendlyTimeSpanByNow(Date(it.toLong()*1000)) } ?: ""
        }catch (ex : Exception){
            LogUtils.e(ex.message)
            ""
        }
        tv_time.text = if(time.isEmpty()) "" else time
    }

}
