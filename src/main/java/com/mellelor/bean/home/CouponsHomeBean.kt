/*
 * Coupon home page response model: a BaseBean subclass whose Data carries a list of ads, a list of
 * navigation categories and an untyped appActCateList field.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

/**
 * 优惠券首页
 */
data class CouponsHomeBean(
    val data: Data
):BaseBean() {
    /**
     * Data is an inner class, so each instance holds its enclosing CouponsHomeBean and can only be
     * built from one. Because appActCateList is typed Any, callers must cast it before use.
     */
    inner class Data(
        val adList: List<Ad>,
        val appActCateList: Any,
        val appNavCateList: List<AppNavCate>
    )

    /**
     * Ad and AppNavCate are nested data classes, not inner ones, so they need no outer instance
     * and get equals and copy.
     */
    data class Ad(
        val ad_area: Int,
        val ad_id: Int,
        val ad_img: String,
        val ad_ints: Any,
        val ad_jump_type: Int,
        val ad_jump_val: Int,
        val ad_name: String,
        val ad_sortid: Int,
        val ad_status: Int,
        val ad_type: Int,
        val ad_url: String,
        val city_key: String,
        val create_time: String
    )

    data class AppNavCate(
        val city_key: String,
        val create_time: String,
        val is_app_title: Int,
        val is_token: Int,
        val tbk_nav_id: Int,
        val tbk_nav_img: String,
        val tbk_nav_ints: String,
        val tbk_nav_ints_rgb: String,
        val tbk_nav_jump_type: Int,
        val tbk_nav_jump_val: Int,
        val tbk_nav_name: String,
        val tbk_nav_sortid: Int,
        val tbk_nav_status: Int,
        val tbk_nav_type: Int,
        val tbk_nav_url: String
    )
}
