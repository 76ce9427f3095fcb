/*
 * Immutable value holder for one goods entry, with prices and text as strings and stock, sales,
 * ids and open time as integers.
 */
package com.mellelor.bean.home

data class Miaosha(
		val cost_price: String,
		val cover_pic: String,
		val goods_stock: Int,
		val goods_url: String,
		val goods_warehouse_id: Int,
		val id: Int,
		val mch_id: Int,
		val name: String,
		val open_time: Int,
		val open_time_desc: String,
		val original_price: String,
		val pic_url: String,
		val price: String,
		val sales: Int,
		val store_name: String,
		val subtitle: String,
		val virtual_sales: Int
)
