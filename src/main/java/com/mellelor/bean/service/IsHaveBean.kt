package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

/** Reply of vaccine/isHave: the user's children (empty when none was added yet). */
class IsHaveBean : BaseBean() {
    val data: Data? = null

    class Data {
        val childs: List<VaccineInfoBean.Child>? = null
    }
}
