/*
 * Fills each row with an item's title and addtime text, with no click handling or state of its
 * own.
 */
package com.mellelor.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.UserCordListBean

class CardBagUseAdapter : BaseQuickAdapter<UserCordListBean.Data, BaseViewHolder>(R.layout.adapter_card_bag_use_layout) {
    override fun convert(helper: BaseViewHolder, item: UserCordListBean.Data) {
        helper.setText(com.mellelor.cq.R.id.name_tv,item.title)
        helper.setText(com.mellelor.cq.R.id.time_tv,item.addtime)
    }
}
