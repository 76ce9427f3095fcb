/*
 * Groups an order's goods rows and its status id; amounts and quantities stay strings.
 */
package com.mellelor.bean.goods

class OrderInfoBean {
    class OrderGoods(
        val goods_images: String,
        val name: String,
        val oldprice: String,
        val old_total: String,
        val quantity: String,
        val is_refund_state: String
    )

    class OrderStatusInfo(val order_status_id: Int)
}
