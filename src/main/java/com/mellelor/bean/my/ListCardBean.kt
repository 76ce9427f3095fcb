package com.mellelor.bean.my

class ListCardBean {
    class Data(val ctype_info: CtypeInfo?, val full_card_no: String)

    /** ctype_name_show "1" shows the card type's name and logo. */
    class CtypeInfo(val ctype_bgimg: String?, val ctype_name_show: String?, val ctype_name: String?)
}
