/*
 * Lists announcements fetched once through HomePresenter.listNote and opens a notice's detail
 * screen when its image or its detail area is tapped. The adapter gets its empty view and divider
 * decoration before the request is sent, and onResultSuccess appends the returned items.
 */
package com.mellelor.ui.home

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.bean.home.NoticeListBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.adpter.NoticeListAdapter
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.widget.MyDividerItemDecoration
import kotlinx.android.synthetic.main.activity_notice_list_layout.*

class NoticeListActivity : BaseActivity() {

    private var mAdapter: NoticeListAdapter? = null
    private lateinit var mPresenter: HomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_list_layout)
        setToolbarBackDrawable()

        initImmersionBars()

        setTitle("公告")

        mAdapter = NoticeListAdapter()
        recyclerView.adapter = mAdapter

        mAdapter?.emptyView = EmptyViewUtils.setEmptyViewShop(this, "暂未发现数据")
        val decoration = MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(decoration)

        // A tap on either of the two child views passes the row's note_id to NoticeDetailActivity
        // as a string extra, and clicks on other child views do nothing.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val mData = adapter.data[position] as NoticeDataBean
            when (view.id) {
                com.mellelor.cq.R.id.img_bg,
                R.id.lay_detail -> {
                    val mIntentBuilder = IntentBuilder.Builder(recyclerView.context, NoticeDetailActivity::class.java)
                    mIntentBuilder.putExtra("note_id", "${mData.note_id}")
                    mIntentBuilder.startActivity()
                }
            }
        }

        mPresenter = HomePresenter(this)
        mPresenter.listNote()
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/listNote")) {
            val mBean = GsonUtil.instance.fromJson(obj, NoticeListBean::class.java)
            if (mBean.data != null) {
                // Items are appended rather than replaced, and the request is sent only from
                // onCreate, so each new activity fills its list once.
                mAdapter?.addData(mBean.data!!)
            }
        }
    }
}
