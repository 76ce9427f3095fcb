/*
 * Models a nested payload: a GXUserBean carries one Result, which holds a door list, a ticket
 * string, a User record and two ids that can be assigned after the Result exists. Only GXUserBean
 * and User get data-class equality, while Result compares by identity.
 */
package com.mellelor.bean.community

/**
 * Only result is in the constructor, so the generated equals, hashCode and copy look at result
 * alone. Because Result is not a data class, two beans are equal only when they share the same
 * Result instance.
 */
data class GXUserBean(val result: Result) : BaseCodeGXBean() {
    /**
     * Declared inner, so each Result keeps a reference to an enclosing GXUserBean and can only be
     * built through one, for example outer.Result(doors, ticket, user).
     */
    inner class Result(val door: List<Any>, val ticket: String, val user: User) {
        /**
         * Not a constructor parameter, so it starts as an empty string until assigned afterwards.
         */
        var village_id: String = ""
        /**
         * Follows the same rule as village_id: it stays empty until set.
         */
        var pigcms_id: String = ""
    }

    /**
     * Nested rather than inner, so it needs no GXUserBean to exist. Its generated equals compares
     * every listed field.
     */
    data class User(
        val add_ip: String,
        val add_time: String,
        val age: Int,
        val alipay_uid: Any,
        val app_openid: Any,
        val auto_door_open: String,
        val avatar: String,
        val birthday: String,
        val can_c2b_spread: String,
        val can_c2b_spread_reply_time: String,
        val can_spread: String,
        val can_withdraw_money: Int,
        val cardid: Any,
        val city: String,
        val city_id: String,
        val client: String,
        val device_id: String,
        val email: String,
        val facebook_token: String,
        val fenrun_money: String,
        val fenrun_time: String,
        val first_name: String,
        val forzen_score: String,
        val free_award_money: String,
        val free_time: String,
        val frozen_award_money: String,
        val frozen_money: String,
        val frozen_reason: String,
        val frozen_time: String,
        val group_openid: String,
        val importid: String,
        val is_check_phone: String,
        val is_follow: String,
        val jpush_registrationId: String,
        val label_id: String,
        val label_time: String,
        val last_ip: String,
        val last_name: String,
        val last_time: String,
        val last_update_time: String,
        val last_weixin_time: String,
        val level: String,
        val level_time: String,
        val message: String,
        val nickname: String,
        val now_money: String,
        val occupation: String,
        val openid: Any,
        val page_view: String,
        val paotui_openid: Any,
        val pay_pwd: String,
        val phone: String,
        val phone_country_type: String,
        val province: String,
        val province_id: String,
        val qcloud_tmp: String,
        val qq: String,
        val real_name: String,
        val score_clean_notic_time: String,
        val score_clean_time: String,
        val score_count: String,
        val score_extra_count: String,
        val score_recharge_money: String,
        val sex: String,
        val showEmail: String,
        val showPhone: String,
        val source: String,
        val spread_change_uid: String,
        val spread_code: Any,
        val status: String,
        val third_uid: String,
        val tmp_payid: Any,
        val truename: String,
        val uid: String,
        val union_id: Any,
        val user_salt: String,
        val web_openid: Any,
        val weibo_token: String,
        val weidian_sessid: String,
        val wxapp_openid: Any,
        val wxapp_session_key: String,
        val wxappgroup_openid: String,
        val youaddress: String
    )
}
