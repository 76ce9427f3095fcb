package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

/** Reply to an upvote (secondhand_goods/upvote, dynamic/upvote): the new state of the upvoted entry. */
class UpvoteBean(
    val data: Data?
) : BaseBean() {
    class Data(
        val dyna_id: String?,
        val dyna_upvote_total: String?,
        private val is_upvote: String?
    ) {
        /** "1" upvoted, "0" not. */
        fun is_upvote() = is_upvote
    }
}
