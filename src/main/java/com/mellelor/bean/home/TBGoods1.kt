/*
 * Holds one product record with its category, coupon, price, image, link and sales fields; prices
 * and coupon amounts are strings, so arithmetic needs parsing first.
 */
package com.mellelor.bean.home

data class TBGoods1(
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
