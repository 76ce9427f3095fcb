package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/** Reply of address/listAddress. */
class AddressListBean : BaseBean() {
    val data: List<Data>? = null

    class Data {
        val address_id: String = ""
        val contact_name: String? = null
        val contact_tel: String? = null
        val province: String? = null
        val city: String? = null
        val area: String? = null
        /** Street and house; full_address is province + city + area + address. */
        val address: String? = null
        val full_address: String? = null
        /** "1": the default address. */
        val def_flag: String? = null
    }
}
