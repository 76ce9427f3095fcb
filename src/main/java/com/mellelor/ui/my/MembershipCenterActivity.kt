/*
 * Loads the goods once with HomePresenter.listGoods and binds the reply into a
 * CenterJuanViewHolder that wraps the whole content view.
 */
package com.mellelor.ui.my

import android.os.Bundle

import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.ApiUrl
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.my.adapter.CenterJuanViewHolder

/**
 * Membership centre: the points-exchange goods of goods/listGoods.
 */
class MembershipCenterActivity : BaseActivity() {

    private lateinit var mGoodsHolder: CenterJuanViewHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership_center_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        setTitle("会员中心")

        // Wraps the activity's content view, so the holder can find its views anywhere in the
        // layout. No click listener is passed.
        mGoodsHolder = CenterJuanViewHolder(findViewById(android.R.id.content), null)
        // The presenter is not kept; its only request is this one in onCreate.
        HomePresenter(this).listGoods()
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        // Matches the URL exactly, so any other reply is ignored.
        if (url == ApiUrl.LIST_GOODS) {
            mGoodsHolder.bindData(GsonUtil.instance.fromJson(obj, ListGoodsBean::class.java).data)
        }
    }
}
