/*
 * Shows the user's complaint-and-suggestion list, fetched with getRepairList("3"). The reply
 * reaches onResultSuccess, which fills the adapter. Tapping a row opens RepairDetailActivity with
 * that row's pigcms_id, a title and type 3.
 */
package com.mellelor.ui.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.RepairListBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.MySuggestListAdapter

class MySuggestActivity : BaseActivity(), View.OnClickListener {

    /**
     * This presenter is nullable, unlike the lateinit presenters in the other screens, so it is
     * called with a safe call.
     */
    private var mPresenter: CommunityPresenter? = null
    private var mAdapter: MySuggestListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_suggest_layout)
        initImmersionBars()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        mAdapter = MySuggestListAdapter()
        // The id extra is the tapped row's pigcms_id, or null if getItem returns nothing. Type 3
        // matches the "3" passed to getRepairList below.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            IntentBuilder.Builder(this@MySuggestActivity, RepairDetailActivity::class.java)
                .putExtra("id", mAdapter?.getItem(position)?.pigcms_id)
                .putExtra("title", "投诉建议详情").putExtra("type", 3)
                .startActivity()
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mPresenter = CommunityPresenter(this)
        // The string "3" selects which records the list request returns, the same value the detail
        // intent passes as an int.
        mPresenter?.getRepairList("3")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=village_my_repairlist")) { // 投诉建议列表
            val repairListBean = GsonUtil.instance.fromJson(json, RepairListBean::class.java)
            // Only a non-null result replaces the adapter data, so a reply without one leaves the
            // list as it was.
            if (repairListBean?.result != null) {
                mAdapter?.setNewData(repairListBean.result)
            }
        }
    }
}
