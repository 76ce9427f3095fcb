package com.mellelor.bean.home

/**
 * One notice; note_desc is HTML.
 */
data class NoticeDataBean(
    val note_id: Int,
    val note_name: String,
    val view_count: Int,
    val create_time: String,
    val note_desc: String,
    val note_img: String
)
