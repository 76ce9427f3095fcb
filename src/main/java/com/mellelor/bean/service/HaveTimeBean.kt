package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

/** Reply of memorandum/haveTime: the memos with a time, one group per month. */
class HaveTimeBean : BaseBean() {
    val data: List<Data>? = null

    class Data {
        val year: String? = null
        val month: String? = null
        val list: List<CalendarBean.SolarMemo> = ArrayList()
    }
}
