/*
 * Binds each refund record to adapter_sales_service. The first goods entry supplies the image,
 * name, paid price, struck-through original price and quantity. The record itself supplies the
 * time, status, shipping fare and refund total. Taps on shop_iv reach the adapter's child-click
 * listener.
 */
package com.mellelor.ui.goods.order.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.RefundOrderListBean
import com.mellelor.utils.glide.GlideUtils

class SalesServiceAdapter :
    BaseQuickAdapter<RefundOrderListBean.Data, BaseViewHolder>(R.layout.adapter_sales_service) {

    override fun convert(helper: BaseViewHolder, item: RefundOrderListBean.Data) {
        val iconIv = helper.getView<ImageView>(com.mellelor.cq.R.id.pic_iv)
        val paidPriceTv = helper.getView<TextView>(R.id.content_tv)
        val moneyTv = helper.getView<TextView>(R.id.price_tv)
        // With a null or empty goods_list the goods views are left untouched, so a recycled row
        // keeps the previous record's goods.
        item.goods_list?.let {
            if (it.isNotEmpty()) {
                val goods = it[0]
                GlideUtils.loadUrl(goods.goods_images, iconIv)
                helper.setText(com.mellelor.cq.R.id.name_tv, goods.name)
                paidPriceTv.text = "￥ ${goods.price}"
                // Assigning this flag replaces every other paint flag on the view rather than
                // adding strike-through to them.
                moneyTv.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                helper.setText(R.id.quantity_tv, "x ${goods.quantity}")
                moneyTv.text = "￥ ${goods.orign_price}"
            }
        }

        helper.setText(R.id.zitishijian_tv, item.createTime)
        helper.setText(R.id.status_name_tv, item.status_name)
        helper.setText(com.mellelor.cq.R.id.total_tv, "运费：${item.shipping_fare}")
        helper.setText(R.id.total_status_tv, "退款总金额：￥ ${item.total}")
        helper.addOnClickListener(R.id.shop_iv)
    }
}
