/*
 * Wraps a list of TBGoodsCate1 categories as a BaseBean under data.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class TBGoodsCate(
    val data: List<TBGoodsCate1>
):BaseBean()
