package com.mellelor.bean.my

class CardInfoBean {
    /** isClick marks the selected hospital. */
    class HospitalItem(val title: String) {
        var isClick: Boolean = false
    }
}
