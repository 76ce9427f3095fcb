/*
 * Wraps one home-screen row for a multi-type adapter; obj carries that row's data untyped, so
 * readers must cast it.
 */
package com.mellelor.bean.home

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeItemEntity(private val mItemType :Int, var obj :Any?) : MultiItemEntity{

    companion object{

        val TYPE_ICON = 10//app图标和文字item
        val TYPE_NOTICE = 20//公告滚动
        val TYPE_MODULAR = 30//首页模块不含标题
        val TYPE_MODULAR_THREE = 35//首页模块三组轮播图
        val TYPE_LIST = 40//首页所有列表显示
        val TYPE_HORIZONTAL_LIST = 45//中间商列表显示
    }



    /**
     * Fixed at construction, since mItemType is a val.
     */
    override fun getItemType(): Int = mItemType


}
