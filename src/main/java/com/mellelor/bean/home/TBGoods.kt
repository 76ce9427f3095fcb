/*
 * Carries a list of TBGoods1 entries as the data payload on top of BaseBean.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class TBGoods(
    val data: List<TBGoods1>
) : BaseBean()
