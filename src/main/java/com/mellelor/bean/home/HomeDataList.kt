/*
 * Mutable container with no logic that groups lists of ad categories, recommended goods, goods,
 * tasks and notices from several beans into one object.
 */
package com.mellelor.bean.home

import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.bean.my.ListTasksBean

class HomeDataList {
    /**
     * appCateList, data1 and data4 start null, so readers must null-check them, while the other
     * lists start empty.
     */
    var appCateList: List<ListAdCateBean.AppCate>? = null
    var appActCateListOne: MutableList<ListAdCateBean.AppCate> = ArrayList()
    var appActCateList: MutableList<ListAdCateBean.AppCate> = ArrayList()
    var data1: List<RecommendGoodsBean.DataBean>? = null
    var data4: MutableList<RecommendGoodsBean.DataBean>? = null
    var mListGoodsBean: List<ListGoodsBean.Data> = ArrayList()
    var mList: List<ListTasksBean.Data> = ArrayList()
    var noticeList: List<NoticeDataBean> = ArrayList()
}
