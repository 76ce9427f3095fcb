/*
 * Holds a parsed listing response whose data groups one ad list with two category lists that share
 * the AppCate shape.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class ListAdCateBean(val data: Data) : BaseBean() {
    data class Data(
        val adList: List<Ad>,
        val appNavCateList: List<AppCate>,
        val appActCateList: List<AppCate>
    )

    /**
     * ad_sortid and ad_status are plain ints left for callers to sort or filter on.
     */
    data class Ad(
        val ad_id: Int,
        val ad_img: String,
        val ad_ints: String,
        val ad_name: String,
        val ad_jump_type: String,
        val ad_jump_val:String,
        val ad_sortid: Int,
        val ad_status: Int,
        val ad_url: String,
        val create_time: String
    )

    /**
     * Used for both navigation and activity categories; flags such as is_token and is_app_title
     * stay raw Int and String values.
     */
    data class AppCate(
        val app_cate_id: Int,
        val app_cate_img: String,
        val app_cate_jump_type: String,
        val app_cate_jump_val: String,
        val app_cate_ints: String,
        val app_cate_name: String,
        val app_cate_sortid: Int,
        val app_cate_status: Int,
        val app_cate_type: Int,
        val app_cate_url: String,
        val is_token :Int,
        val create_time: String,
        val is_app_title :String
    )
}
