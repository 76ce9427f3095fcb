package com.mellelor.bean.my

/** What identify/checkIDCard sends: name, ID number and the URLs of the two uploaded card photos. */
class RealNameParameter {
    var real_name: String = ""
    var card_no: String = ""
    var card_front_pic: String = ""
    var card_rear_pic: String = ""
}
