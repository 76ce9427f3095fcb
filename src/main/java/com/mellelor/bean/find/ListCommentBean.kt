/*
 * Holds one page of comments as data; each entry is immutable once parsed.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

/** A page of comments (secondhand_goods/listComment, dynamic/listComment). */
class ListCommentBean(
    val data: List<Data>
) : BaseBean() {
    /**
     * All four fields are declared non-null strings.
     */
    class Data(
        val head_img: String,
        val nickname: String,
        val eval_desc: String,
        val create_time: String
    )
}
