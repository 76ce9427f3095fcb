/*
 * Holds one Result that pairs a Category list with a News list.
 */
package com.mellelor.bean.community

data class AfficheListBean(
    val result: Result
) : BaseCodeGXBean() {

    inner class Result(
        val category_list: List<Category>,
        val news_list: List<News>
    )
}
