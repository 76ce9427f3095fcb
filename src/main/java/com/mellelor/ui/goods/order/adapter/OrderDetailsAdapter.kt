/*
 * Binds each goods line of an order detail to adapter_order_details and decides whether its
 * after-sales button shows. convert reads orderStatus, which only setStatus fills in. So setStatus
 * must run before rows bind, or the list must be refreshed after it.
 */
package com.mellelor.ui.goods.order.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.OrderInfoBean
import com.mellelor.utils.glide.GlideUtils

class OrderDetailsAdapter :
    BaseQuickAdapter<OrderInfoBean.OrderGoods, BaseViewHolder>(R.layout.adapter_order_details) {

    /**
     * Holds the order status id taken from setStatus. It stays 0 until a non-null status arrives,
     * and 0 hides every after-sales button.
     */
    private var orderStatus = 0


    override fun convert(helper: BaseViewHolder, item: OrderInfoBean.OrderGoods) {
        val iconIv = helper.getView<ImageView>(com.mellelor.cq.R.id.pic_iv)
        val evaluateBt = helper.getView<Button>(R.id.evaluate_bt)
        val salesBt = helper.getView<Button>(R.id.sales_bt)
        GlideUtils.loadUrl(item.goods_images, iconIv)
        helper.setText(com.mellelor.cq.R.id.name_tv, item.name)
        helper.setText(R.id.money_tv, "￥${item.oldprice}")
        helper.setText(R.id.old_total_tv, "￥${item.old_total}")
        helper.setText(R.id.textView10, "x " + item.quantity)

        helper.addOnClickListener(R.id.evaluate_bt)
        helper.addOnClickListener(R.id.sales_bt)

        // Only statuses 6 and 11 can show the button, and only when is_refund_state is exactly
        // "0". INVISIBLE still reserves the button's space in the row.
        when (orderStatus) {
            6, 11 -> {
                if (TextUtils.equals("0", item.is_refund_state)) {
                    salesBt.visibility = View.VISIBLE
                } else {
                    salesBt.visibility = View.INVISIBLE
                }
            }

            else -> {
                salesBt.visibility = View.INVISIBLE
            }
        }
    }

    fun setStatus(orderStatusInfo: OrderInfoBean.OrderStatusInfo?) {
        orderStatusInfo?.let {
            this.orderStatus = it.order_status_id
        }
    }
}
