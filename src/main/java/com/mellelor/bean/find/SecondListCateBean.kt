/*
 * Lists second-hand categories by id and name, with a mutable select flag defaulting to false.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class SecondListCateBean(
    val data: List<Data>
) : BaseBean() {
    data class Data(
        val sechand_cate_id: String,
        val sechand_cate_name: String,
        var select: Boolean = false
    )
}
