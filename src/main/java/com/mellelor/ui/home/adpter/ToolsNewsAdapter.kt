/*
 * Fills one news row per item: the title and creation time go into text views, and the image URL
 * is loaded into the image view with rounded corners through GlideUtils, using a corner argument
 * of 20.
 */
package com.mellelor.ui.home.adpter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.ServiceNewsData
import com.mellelor.utils.glide.GlideUtils

class ToolsNewsAdapter : BaseQuickAdapter<ServiceNewsData, BaseViewHolder>(R.layout.adapter_tools_news_layout) {

    override fun convert(helper: BaseViewHolder, item: ServiceNewsData) {
        val tvTitle = helper.getView<TextView>(com.mellelor.cq.R.id.tv_title)
        val tvTime = helper.getView<TextView>(com.mellelor.cq.R.id.tv_time)
        val tvCount = helper.getView<TextView>(com.mellelor.cq.R.id.tv_count)
        val ivImage=helper.getView<ImageView>(R.id.iv_image)
        tvTitle.text = item.title
        tvTime.text = item.created_at
        GlideUtils.loadCornerUrl(item.img, 20, ivImage)
    }
}
