/*
 * Binds each card to a row that shows its number and its type's background image. When the type
 * asks for it, the row also shows the type name and a logo.
 */
package com.mellelor.ui.my.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.ListCardBean
import com.mellelor.utils.glide.GlideUtils

class CardBagListAdapter : BaseQuickAdapter<ListCardBean.Data, BaseViewHolder>(R.layout.adapter_card_bag_list_layout) {
    override fun convert(helper: BaseViewHolder, item: ListCardBean.Data) {
        var bg_iv = helper.getView<ImageView>(com.mellelor.cq.R.id.bg_iv)
        var logo_iv = helper.getView<ImageView>(com.mellelor.cq.R.id.logo_iv)
        var name = helper.getView<TextView>(com.mellelor.cq.R.id.name_tv)
        if(item.ctype_info!=null){
            Glide.with(bg_iv.context).load(item.ctype_info?.ctype_bgimg).into(bg_iv)
            // ctype_name_show==1的需要显示名字
            if(!TextUtils.isEmpty(item.ctype_info?.ctype_name_show) && TextUtils.equals(item.ctype_info?.ctype_name_show,"1")){
                name.visibility = View.VISIBLE
                name.text = item.ctype_info?.ctype_name
                logo_iv.visibility = View.VISIBLE
                // The logo is loaded from the same ctype_bgimg URL as the background image.
                GlideUtils.loadCircleUrl(item.ctype_info?.ctype_bgimg, 480, logo_iv)
            }else{
                logo_iv.visibility = View.GONE
                name.visibility = View.GONE
            }
        } else {
            // A recycled row must not keep another card's picture, logo or name.
            Glide.with(bg_iv.context).clear(bg_iv)
            logo_iv.visibility = View.GONE
            name.visibility = View.GONE
        }
        // The card number is set on every row, whether or not type info is present.
        helper.setText(com.mellelor.cq.R.id.number_tv,item.full_card_no)
    }
}
