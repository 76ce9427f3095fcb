/*
 * Describes an after-sales order down to its goods and their chosen attributes; detail entries and
 * goods_info are nullable.
 */
package com.mellelor.bean.my

/**
 * An after-sales order.
 */
class Order(
    val order_no: String,
    val status_text: String,
    val refund_price: String,
    val detail: List<Detail?>
) {
    class Detail(val goods_info: GoodsInfo?)

    class GoodsInfo(val num: String, val pic_url: String?, val name: String?, val attr_list: List<Attr>)

    class Attr(val attr_group_name: String, val attr_name: String)
}
