/*
 * Fills each discounted-goods cell with a name, price, coupon amount and rounded image. It also
 * shows the original price with a strikethrough, but only when that price is a positive number.
 */
package com.mellelor.ui.home.adpter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.LogUtils
import com.mellelor.R
import com.mellelor.bean.home.TicketGoodsBean
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.glide.GlideUtils

class ListViewHolderAdapterShop
    : BaseQuickAdapter<TicketGoodsBean.Data, BaseViewHolder>(R.layout.adapter_list_view_holdel_shop) {

    override fun convert(helper: BaseViewHolder, item: TicketGoodsBean.Data) {
        try {
            val icon_iv = helper.getView<ImageView>(R.id.icon_iv)
            helper.setText(com.mellelor.cq.R.id.name_tv, item.goods_name)
            helper.setText(R.id.price_tv, SpanUtils.setSpanSize(item.goods_price))
            val sales_tv = helper.getView<TextView>(R.id.sales_tv)
            val tv_coupons = helper.getView<TextView>(R.id.tv_coupons)
            // A non-numeric orig_price counts as none.
            if(!StringUtils.isTrimEmpty(item.orig_price)&&(item.orig_price.toFloatOrNull() ?: 0f)>0){
                sales_tv.visibility=View.VISIBLE
                setOriginalPrice(sales_tv,item.orig_price)
            }else{
                sales_tv.visibility=View.INVISIBLE
            }
            // coupon_amount is set as-is, with no check for empty text.
            tv_coupons.text=item.coupon_amount

            GlideUtils.loadCornerHttpUrl(item.goods_img, 15F, icon_iv)

        } catch (e: Exception) {
            LogUtils.e(e.message)
        }

    }
    /**
     * 以删除线显示原价
     */
    private fun setOriginalPrice(textView: TextView, original_price:String) {
        val statusStyle = StrikethroughSpan() // 设置删除线
        val span = SpannableString(original_price)
        // The span covers the whole string, from 0 to its length, so every character is struck
        // through.
        span.setSpan(
            statusStyle,
            0,
            original_price.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text=span
    }


}
