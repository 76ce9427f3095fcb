/*
 * Wraps a list of coupon product entries as a BaseBean under data.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

data class TicketGoodsBean(
    val data: List<Data>
):BaseBean(){
    /**
     * Being inner, each Data needs an enclosing TicketGoodsBean to build it, and as a plain class
     * it compares by identity, so data-list equality does too.
     */
    inner class Data(
        val category_id: Int,
        val category_name: String,
        val coupon_amount: String,
        val coupon_info: String,
        val coupon_short_url: String,
        val create_time: String,
        val goods_id: Int,
        val goods_img: String,
        val goods_name: String,
        val goods_price: String,
        val orig_price: String,
        val tbk_item_id: String,
        val tbk_item_url: String,
        val tbk_user_type: Int,
        val tbk_user_type_val: String,
        val virtual_sales: Int
    )
}
