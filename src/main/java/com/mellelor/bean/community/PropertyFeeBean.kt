/*
 * Holds a property-fee response as immutable values: a wrapper whose result field carries one flat
 * Result record, mostly text fields plus Double amounts such as electric_price, gas_price,
 * park_price, property_price and water_price.
 */
package com.mellelor.bean.community

/**
 * As a data class, its generated equals, hashCode, toString and copy use only result; anything
 * declared in BaseCodeGXBean takes no part in them.
 */
data class PropertyFeeBean(
    val result: Result
) : BaseCodeGXBean() {
    /**
     * All 56 properties are non-null vals, so constructing a Result needs every value.
     * door_control and position_id are typed Any and need a runtime type check before use. Counts
     * such as property_month_num are Strings, so arithmetic on them needs parsing first.
     */
    data class Result(
        val a2_face_door_keyId: String,
        val add_face_time: String,
        val add_time: String,
        val address: String,
        val attribute: String,
        val card_no: String,
        val door_code: String,
        val door_control: Any,
        val door_name: String,
        val electric_price: Double,
        val face_img_reason: String,
        val face_img_status: String,
        val floor_id: String,
        val floor_layer: String,
        val floor_name: String,
        val floor_type_name: String,
        val gas_price: Double,
        val housesize: String,
        val ic_card: String,
        val id_card: String,
        val is_all_notice: String,
        val keyId: String,
        val layer: String,
        val layer_num: String,
        val login_time: String,
        val memo: String,
        val message_time: String,
        val name: String,
        val parent_id: String,
        val park_flag: String,
        val park_price: Double,
        val pass_time: String,
        val phone: String,
        val pigcms_id: String,
        val pigcms_id_find: String,
        val position_id: Any,
        val presented_property_month_num: String,
        val property_endtime: String,
        val property_month_num: String,
        val property_price: Double,
        val property_starttime: String,
        val reason: String,
        val relatives_type: String,
        val room: String,
        val room_addrss: String,
        val status: String,
        val type: String,
        val u_id: String,
        val uid: String,
        val usernum: String,
        val v_id: String,
        val vacancy_id: String,
        val village_address: String,
        val village_id: String,
        val village_name: String,
        val water_price: Double
    )
}
