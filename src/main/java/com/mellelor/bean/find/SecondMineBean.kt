/*
 * Wraps entries reused from SecondListBean with a goods total; inner Data needs an enclosing
 * instance.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

data class SecondMineBean(
    val data: Data
) : BaseBean() {

    inner class Data(
        val list: List<SecondListBean.Data>,
        val total_secondhand_goods: Int
    )

}
