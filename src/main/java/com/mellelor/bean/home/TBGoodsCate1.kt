/*
 * Describes one category together with its nested sub_list entries.
 */
package com.mellelor.bean.home

data class TBGoodsCate1(
    val cat_icon: String,
    val cat_name: String,
    val cat_sortid: Int,
    val category_id: Int,
    val parent_cid: Int,
    val sub_list: List<Sub>,
    val tbk_cate_id: Int
){
    /**
     * Declared in the body, so checked is left out of equals, hashCode, copy and toString.
     */
    var checked:Boolean = false
}
