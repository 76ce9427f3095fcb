/*
 * Binds notice entries into list rows showing the name, view count, creation time, an
 * HTML-rendered description and a cover image loaded through GlideUtils. Taps on the cover image
 * and on the detail area are registered as child clicks. They therefore reach the adapter's
 * child-click listener rather than its item-click listener, and the screen can tell them apart by
 * view id.
 */
package com.mellelor.ui.home.adpter

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.utils.glide.GlideUtils

class NoticeListAdapter : BaseQuickAdapter<NoticeDataBean, BaseViewHolder>(R.layout.adapter_notice_list_layout) {

    override fun convert(holder: BaseViewHolder, item: NoticeDataBean) {

        val nameTv = holder.getView<TextView>(com.mellelor.cq.R.id.name_tv)

        val tvReadCount = holder.getView<TextView>(com.mellelor.cq.R.id.tv_read_count)

        val tvTime = holder.getView<TextView>(com.mellelor.cq.R.id.tv_time)

        val tvCounter = holder.getView<TextView>(com.mellelor.cq.R.id.textContent)

        val imgBg = holder.getView<ImageView>(com.mellelor.cq.R.id.img_bg)

        val layDetail = holder.getView<LinearLayout>(R.id.lay_detail)
        holder.addOnClickListener(com.mellelor.cq.R.id.img_bg)
        holder.addOnClickListener(R.id.lay_detail)

        nameTv.text = item.note_name

        tvReadCount.text = item.view_count.toString()

        tvTime.text = item.create_time

        tvCounter.text = item.note_desc

        // This replaces the plain-text assignment above with parsed HTML. API 24 and later use
        // FROM_HTML_MODE_LEGACY, and older versions use the single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvCounter.text = Html.fromHtml(item.note_desc, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tvCounter.text = Html.fromHtml(item.note_desc)
        }

        GlideUtils.loadUrl(item.note_img, imgBg)
    }
}
