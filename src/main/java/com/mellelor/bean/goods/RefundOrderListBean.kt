/*
 * Refund order types: Data holds one order's totals and status text, and Goods holds each item in
 * it.
 */
package com.mellelor.bean.goods

class RefundOrderListBean {
    /**
     * goods_list is nullable, so readers must handle its absence.
     */
    class Data(
        val goods_list: List<Goods>?,
        val createTime: String,
        val status_name: String,
        val shipping_fare: String,
        val total: String
    )

    class Goods(
        val goods_images: String,
        val name: String,
        val price: String,
        val quantity: String,
        val orign_price: String
    )
}
