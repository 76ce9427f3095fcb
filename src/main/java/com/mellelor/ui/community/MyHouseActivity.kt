/*
 * Lists the user's houses and lets the user pick one, writing the choice into the stored user
 * record. The adapter receives the stored pigcms_id, and the list itself arrives from getHouseList
 * through onResultSuccess. Tapping a row's change button copies that row's pigcms_id and
 * village_id into the stored user, saves it as JSON, returns RESULT_OK and closes the screen.
 * LifePayHomeActivity waits for this result to request the fee again.
 */
package com.mellelor.ui.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.mmkv.MMKV
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.HouseListBean
import com.mellelor.bean.community.MyVillageLists
import com.mellelor.bean.community.UserInfoBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.HouseListAdapter
import com.mellelor.utils.MMKVUtils
import com.mellelor.utils.UserUtils

class MyHouseActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mPresenter: CommunityPresenter
    private var mAdapter: HouseListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_house_layout)
        initImmersionBars()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        val gxUser = MMKVUtils.getGXUser()
        // The adapter receives the stored pigcms_id, which is null when no user or result is
        // stored.
        mAdapter = HouseListAdapter(gxUser?.result?.pigcms_id)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == com.mellelor.cq.R.id.tv_change) {
                val item: MyVillageLists? = mAdapter?.getItem(position)
                val result = Intent()
                val user: UserInfoBean? = MMKVUtils.getGXUser()
                // Both ids are changed only when a user record with a result exists; otherwise the
                // null user is serialized unchanged.
                if (user != null && user.result != null) {
                    user.result.pigcms_id = item?.pigcms_id.toString()
                }
                if (user != null && user.result != null) {
                    user.result.village_id = item?.village_id.toString()
                }
                val toJson: String = GsonUtil.getInstance().toJson(user, UserInfoBean::class.java)
                // The edited record is written under the key "GXTAG" in an MMKV instance named
                // after the logged-in user id, so each user id has its own store.
                val uId = UserUtils.getInstance().userIn.data.user_id
                val mmkv = MMKV.mmkvWithID(uId.toString())
                mmkv.putString("GXTAG", toJson)
                // The empty Intent carries no extras and serves only to return RESULT_OK to the
                // caller.
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mPresenter = CommunityPresenter(this)
        mPresenter.getHouseList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=my_village_list")) { // 房屋列表
            // Only a reply with a non-null result replaces the adapter data; otherwise the list
            // keeps its current rows.
            val houseListBean = GsonUtil.instance.fromJson(json, HouseListBean::class.java)
            if (houseListBean?.result != null) {
                mAdapter?.setNewData(houseListBean.result.my_village_lists)
            }
        }
    }
}
