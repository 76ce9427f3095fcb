/*
 * Shows one repair request's detail: its log as a list and, for type 1 requests with status "3", a
 * bottom bar. The intent's id drives CommunityPresenter.getRepairDetail, and the reply in
 * onResultSuccess is parsed into mBean. The comment button later reads mBean to open
 * EvaluationActivity with the request's pigcms_id. When that screen returns RESULT_OK, the same
 * detail request runs again so the list and bar reflect the new state.
 */
package com.mellelor.ui.community

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.RepairDetailBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.RepairDetailAdapter

class RepairDetailActivity : BaseActivity(), View.OnClickListener {
    private var mAdapter: RepairDetailAdapter? = null
    private var repairId = ""
    private lateinit var mPresenter: CommunityPresenter
    /**
     * Only a detail response sets this field. It must be set before tv_comment is tapped, because
     * reading a lateinit property earlier throws.
     */
    private lateinit var mBean: RepairDetailBean
    /**
     * type defaults to 1 when the extra is missing, and only type 1 can show the bottom bar.
     */
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_detail_layout)
        initImmersionBars()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        mAdapter = RepairDetailAdapter()
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // The "id" extra is required here, because !! throws if it is absent.
        repairId = intent.getStringExtra("id")!!
        val title = intent.getStringExtra("title")
        type = intent.getIntExtra("type", 1)

        findViewById<TextView>(R.id.tv_comment).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_title).text = title
        mPresenter = CommunityPresenter(this)

        mPresenter.getRepairDetail(repairId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
            // Request code 1 is sent, but onActivityResult checks only the result code.
            com.mellelor.cq.R.id.tv_comment -> startActivityForResult(
                Intent(this, EvaluationActivity::class.java).putExtra(
                    "pigcms_id",
                    mBean.result.pigcms_id
                ), 1
            )
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=village_my_repair_detail")) {
            mBean = GsonUtil.instance.fromJson(json, RepairDetailBean::class.java)
            if (mBean.result != null) {
                // Flags the first and last log entries for the adapter. With a single entry, both
                // flags land on the same item; an empty log has none.
                mBean.result.logs.firstOrNull()?.bFirst = true
                mBean.result.logs.lastOrNull()?.bLast = true
                mAdapter?.setNewData(mBean.result.logs)
                // status is compared as the string "3", so a response carrying it in another form
                // does not match.
                findViewById<LinearLayout>(R.id.bottom).visibility =
                    if (type == 1 && mBean.result.status == "3") View.VISIBLE else View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            mPresenter.getRepairDetail(repairId)
        }
    }
}
