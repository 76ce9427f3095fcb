/*
 * Lists the user's repair requests and opens RepairDetailActivity for the one tapped.
 * CommunityPresenter.getRepairList is called once in onCreate with "1", and the reply in
 * onResultSuccess replaces the adapter's data; there is no paging or refresh. Each tap passes the
 * item's pigcms_id as "id", a fixed title and type 1, which lets the detail screen show its bottom
 * bar for status "3".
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
import com.mellelor.ui.community.adapter.RepairListAdapter

class RepairListActivity : BaseActivity(), View.OnClickListener {
    private var mAdapter: RepairListAdapter? = null
    private lateinit var mPresenter: CommunityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_list_layout)
        initImmersionBars()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        mAdapter = RepairListAdapter()
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            val item = mAdapter?.getItem(position)
            // The detail screen reads these three extras under the same keys: "id", "title" and
            // "type".
            IntentBuilder.Builder(this, RepairDetailActivity::class.java).putExtra("id", item?.pigcms_id)
                .putExtra("title", "报修详情")
                .putExtra("type", 1)
                .startActivity()
        }

        mPresenter = CommunityPresenter(this)

        mPresenter.getRepairList("1")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=village_my_repairlist")) {
            val bean = GsonUtil.instance.fromJson(json, RepairListBean::class.java)
            // A null bean or null result leaves the current list unchanged. Otherwise the whole
            // list is replaced, since only one request is ever made.
            bean?.result?.let {
                mAdapter?.setNewData(bean.result)
            }
        }
    }
}
