package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

/** Reply of vaccine/vaccineInfo: all children, and for the chosen one (child) the plan. */
class VaccineInfoBean : BaseBean() {
    val data: Data? = null

    class Data {
        val child: Child? = null
        val childs: List<Child>? = null
        /** Vaccines due next. */
        val tips: List<Tip>? = null
        val not_vaccine: List<NotVaccine>? = null
        val have_vaccined: List<HaveVaccined>? = null
    }

    class Child {
        val baby_id: String? = null
        val nickname: String? = null
        val birthday_format: String? = null
        val next_vaccine_time: String? = null
        val next_vaccine_week: String? = null
        val next_vaccine_days: String? = null
    }

    class Tip {
        val vaccine_type: String? = null
        val vaccine_name: String? = null
        val vaccine_no_desc: String? = null
        val vaccine_type_desc: String? = null
    }

    /** One age group of vaccines already given. */
    class HaveVaccined {
        val vaccine_age: String? = null
        val list: List<ListBean> = ArrayList()
    }

    /** One age group of vaccines still to give. */
    class NotVaccine {
        val vaccine_age: String? = null
        val list: List<ListBean> = ArrayList()
    }

    class ListBean {
        val vaccine_type_desc: String? = null
        val vaccine_type: String = ""
        val vaccine_name: String? = null
        val vaccine_no_desc: String? = null
        val vaccine_ints: String? = null
        val vaccine_time: String? = null
        val is_vaccined_desc: String? = null
        /** "0" not given, "1" given. */
        val is_vaccined: String? = null
    }
}
