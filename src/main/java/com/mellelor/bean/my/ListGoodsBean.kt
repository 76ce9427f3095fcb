/*
 * Wraps the points-exchange goods list; data is nullable, so readers must handle a missing list.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * Reply of goods/listGoods: the points-exchange goods.
 */
class ListGoodsBean(val data: List<Data>?) : BaseBean() {
    /**
     * Prices stay strings as sent; goods_stock is the only numeric field.
     */
    class Data(
        val goods_img: String,
        val goods_price: String,
        val orig_price: String,
        val goods_name: String,
        val goods_stock: Int
    )
}
