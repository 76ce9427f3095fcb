/*
 * Shows a list of options, each with a checked or unchecked icon chosen from the item's isClick
 * flag.
 */
package com.mellelor.ui.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.CardInfoBean

class CardBagAdapter : BaseQuickAdapter<CardInfoBean.HospitalItem, BaseViewHolder>(R.layout.adapter_card_bag_layout) {
    override fun convert(helper: BaseViewHolder, item: CardInfoBean.HospitalItem) {


        helper.getView<ImageView>(R.id.select_iv).setImageResource(
            if (item.isClick) R.mipmap.icon_gouxuan_ok else R.mipmap.icon_weixuan_on
        )
        helper.setText(com.mellelor.cq.R.id.name_tv,item.title)
    }

    /**
     * Keeps exactly one item selected: every flag in data is cleared, the given item is set, and
     * the whole list is redrawn.
     */
    fun setSelect(item: CardInfoBean.HospitalItem) {
        for (i in data) i.isClick = false
        item.isClick = true
        notifyDataSetChanged()

    }

}
