/*
 * Immutable record of one goods entry: prices, stock, sales counts, images, store name and sort
 * keys.
 */
package com.mellelor.bean.home

data class Shop(
    val cost_price: String,
    val cover_pic: String,
    val goods_stock: Int,
    val goods_url: String,
    val goods_warehouse_id: Int,
    val id: Int,
    val indexshowsort: Int,
    val mch_id: Int,
    val name: String,
    val original_price: String,
    val pic_url: String,
    val price: String,
    val sales: Int,
    val sort: Int,
    val store_name: String,
    val subtitle: String,
    val virtual_sales: Int
)
