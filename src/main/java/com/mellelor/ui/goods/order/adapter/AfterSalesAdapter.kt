/*
 * Binds each after-sales Order to a row of adapter_after_sales, showing the order number, the
 * status text in two views and the refund price. It also shows the count, image, name and unit
 * line from the goods info of the first detail entry.
 */
package com.mellelor.ui.goods.order.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.Order
import com.mellelor.utils.glide.GlideUtils

class AfterSalesAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.adapter_after_sales) {

    override fun convert(helper: BaseViewHolder, item: Order) {
        val icon = helper.getView<ImageView>(com.mellelor.cq.R.id.pic_iv)
        helper.setText(R.id.tv_code, item.order_no)
        helper.setText(com.mellelor.cq.R.id.tv_status, item.status_text)
        helper.setText(R.id.tv_status2, item.status_text)
        helper.setText(com.mellelor.cq.R.id.tv_money, item.refund_price)

        // Only the first detail is shown. With an empty list, a null entry or null goods_info, the
        // goods views keep whatever this recycled row showed last.
        if (item.detail.isNotEmpty()) {
            val detail = item.detail[0]
            val info = detail?.goods_info

            info?.let {
                helper.setText(com.mellelor.cq.R.id.tv_count, "x ${it.num}")
                it.pic_url?.let { url ->
                    GlideUtils.loadUrl(url, icon)
                }
                helper.setText(com.mellelor.cq.R.id.tv_name, it.name ?: "")
                // tv_unit falls back to the goods name. A non-empty attr_list overwrites it with
                // "group：name", so group Color with attr Red shows "Color：Red".
                helper.setText(com.mellelor.cq.R.id.tv_unit, it.name ?: "")

                if (it.attr_list.isNotEmpty()) {
                    val attr = it.attr_list[0]
                    helper.setText(com.mellelor.cq.R.id.tv_unit, "${attr.attr_group_name}：${attr.attr_name}")
                }
            }
        }
    }
}
