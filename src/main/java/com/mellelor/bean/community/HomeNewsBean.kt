/*
 * Holds a plain list of News under result, extending BaseCodeGXBean.
 */
package com.mellelor.bean.community

class HomeNewsBean(
    val result: List<News>
) : BaseCodeGXBean()
