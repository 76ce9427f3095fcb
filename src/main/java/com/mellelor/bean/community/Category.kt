/*
 * Holds five string fields for one category, including its sort order and status.
 */
package com.mellelor.bean.community

data class Category(
    val cat_id: String,
    val cat_name: String,
    val cat_sort: String,
    val cat_status: String,
    val village_id: String
)
