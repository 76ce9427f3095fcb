/*
 * Immutable record of one service news item: title, content, image, link, remark and timestamps.
 */
package com.mellelor.bean.home

data class ServiceNewsData(
    val content: String,
    val created_at: String,
    val deleted_at: Any,
    val href: String,
    val id: String,
    val img: String,
    val reg_id: Int,
    val remark: String,
    val title: String,
    val updated_at: Any
)
