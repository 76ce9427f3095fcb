package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/** Reply of identify/checkIDCard (authen_id for the face check) and identify/identifyInfo. */
class RealNameBean : BaseBean() {
    val data: Data? = null

    class Data {
        val authen_id: String = ""
        val real_name: String? = null
        val card_no: String? = null
    }
}
