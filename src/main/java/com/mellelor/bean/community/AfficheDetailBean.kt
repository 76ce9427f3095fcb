/*
 * Wraps a single News item in a nested Result, extending BaseCodeGXBean.
 */
package com.mellelor.bean.community

class AfficheDetailBean(
    val result: Result
) : BaseCodeGXBean() {

    inner class Result(
        val now_news: News
    )
}
