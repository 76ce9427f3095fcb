/*
 * Open, mutable category record whose nullable fields default to empty or zero, while checked
 * starts false.
 */
package com.mellelor.bean.home

open class Sub {
    var cat_icon: String? = ""
    var cat_name: String? = ""
    var cat_sortid: Int? = 0
    var category_id: Int? = 0
    var parent_cid: Int? = 0
    var tbk_cate_id: Int? = 0
    var checked : Boolean = false
}
