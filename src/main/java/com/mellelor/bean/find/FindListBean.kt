package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

/** A page of posts (dynamic/listDynamic). */
class FindListBean(
    val data: List<Data>
) : BaseBean() {
    /** is_upvote ("1" upvoted) and dyna_upvote_total change in place after an upvote; dyna_comment_total counts the comments. */
    class Data(
        val dyna_id: String,
        val head_img: String,
        val nickname: String,
        val calculate_time: String,
        val dyna_desc: String,
        val dyna_area: String,
        val images: List<Image>?,
        val tags: List<String>?,
        var is_upvote: String,
        var dyna_upvote_total: String,
        val dyna_comment_total: String?
    )

    class Image(
        val file_path: String
    )
}
