/*
 * Binds each community announcement News item into a row, writing its title and add_time unchanged
 * into the two text views.
 */
package com.mellelor.ui.community.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.community.News

/**
 * 社区公告
 */
class AfficheListAdapter : BaseQuickAdapter<News, BaseViewHolder>(R.layout.adapter_affiche_list_layout) {
    override fun convert(helper: BaseViewHolder, item: News) {
        val tvTitle = helper.getView<TextView>(com.mellelor.cq.R.id.tv_title)
        val tvTime = helper.getView<TextView>(com.mellelor.cq.R.id.tv_time)

        tvTitle.text = item.title
        tvTime.text = item.add_time
    }
}
