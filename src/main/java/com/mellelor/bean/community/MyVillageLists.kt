/*
 * Holds one immutable record made of string fields plus an untyped child list, with no logic of
 * its own beyond the members Kotlin generates for a data class.
 */
package com.mellelor.bean.community

/**
 * Equality, hashCode, copy and componentN cover all thirty-two constructor properties. None has a
 * default or is nullable, so every caller must supply each value explicitly, and child_list's
 * elements are typed only as Any.
 */
data class MyVillageLists(
    val a2_face_door_houseId: String,
    val add_time: String,
    val application_time: String,
    val attribute: String,
    val bind_pigcms_id: String,
    val child_list: List<Any>,
    val del_time: String,
    val floor_id: String,
    val floor_layer: String,
    val floor_name: String,
    val floor_type: String,
    val houseId: String,
    val housesize: String,
    val is_del: String,
    val layer: String,
    val memo: String,
    val name: String,
    val park_flag: String,
    val phone: String,
    val pigcms_id: String,
    val reason: String,
    val room: String,
    val sort: String,
    val status: String,
    val type: String,
    val uid: String,
    val unbind_status: String,
    val user_avatar: String,
    val usernum: String,
    val village_address: String,
    val village_id: String,
    val village_name: String
)
