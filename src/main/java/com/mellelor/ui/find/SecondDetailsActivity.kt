/*
 * Shows one second-hand item's details, a paged comment list and a comment box. onCreate takes the
 * item id from the "KEY" intent extra and requests the detail. Every server reply reaches
 * onResultSuccess, which picks a branch by a URL substring. The detail reply fills the header and
 * the upvote icon, then asks for the first comment page. Posting a comment or loading more reuses
 * the same list request, and pageIndex decides whether the reply replaces or extends the list.
 */
package com.mellelor.ui.find

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.ListCommentBean
import com.mellelor.bean.find.SecondDetailBean
import com.mellelor.bean.find.SecondListBean
import com.mellelor.bean.find.UpvoteBean
import com.mellelor.bean.home.HomeIndex
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.FindDetailsAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EPSoftKeyBoardListener
import com.mellelor.utils.EmptyViewUtils

import kotlinx.android.synthetic.main.activity_find_details_layout.*

import org.greenrobot.eventbus.EventBus

class SecondDetailsActivity : BaseActivity(), OnLoadMoreListener, EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private var mAdapter: FindDetailsAdapter? = null
    private var mFindPresenter: FindPresenter? = null
    private var mFindDetailsViewHolder: SecondDetailsViewHolder? = null
    /**
     * Kept as a string because listCommentSecond takes its paging values as strings; every comment
     * request asks for 20 items.
     */
    private var pageSize = "20"
    /**
     * Page of the latest comment request; the list branch of onResultSuccess reads it to choose
     * between replacing and appending, so it must be set before that request is sent.
     */
    private var pageIndex = Config.INIT_PAGE
    /**
     * Stays null until a detail reply with data arrives; upvote replies change the icon only once
     * it is set.
     */
    private var mData: SecondListBean.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_details_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        // If the extra is missing, dynaId stays an empty string and the detail request is still
        // sent with it.
        if (intent.getStringExtra("KEY") != null) {
            dynaId = intent.getStringExtra("KEY")!!
        }
        setTitle("二手")
        EPSoftKeyBoardListener.setListener(this, this)
        mAdapter = FindDetailsAdapter()
        recyclerView.adapter = mAdapter
        mFindDetailsViewHolder = SecondDetailsViewHolder(this)
        // The detail header is a separate view holder placed in add_view, outside the adapter's
        // rows.
        add_view.addView(mFindDetailsViewHolder?.itemView)
        mFindPresenter = FindPresenter(this)
        // Pull-to-refresh is off, so only load-more paging is used; the first comment page is
        // requested by the detail reply instead.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        mFindPresenter?.dynamicDetailSecond(dynaId)
        // Tapping the empty view focuses conmt_et and opens the keyboard so a first comment can be
        // written.
        mAdapter?.emptyView =
                EmptyViewUtils.setEmptyViewOne(this, "") {
                    showInput(conmt_et)
                }
        clickListener()
    }

    private fun clickListener() {
        send_tv.setOnClickListener {
            // Blank input sends nothing and shows the field's hint as a toast.
            if (TextUtils.isEmpty(conmt_et.text.toString())) {
                ToastUtils.showLong(
                    this,
                    conmt_et.hint.toString()
                )
                return@setOnClickListener
            }
            mFindPresenter?.commentSecond(dynaId, conmt_et.text.toString())
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // An empty or missing adapter list restarts at INIT_PAGE; otherwise the next page is asked
        // for, so after page 3 is shown the request is for page 4.
        pageIndex = if (mAdapter?.data != null) {
            if (mAdapter != null && mAdapter
                    ?.data != null && mAdapter?.data?.size == 0
            ) Config.INIT_PAGE else pageIndex + 1
        } else Config.INIT_PAGE

        mFindPresenter?.listCommentSecond(dynaId, pageSize, pageIndex.toString())
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("secondhand_goods/listComment")) {
            //获取评论列表
            val listCommentBean =
                GsonUtil.getInstance().fromJson(
                    json,
                    ListCommentBean::class.java
                )
            // A null or empty page ends paging with no more data; finishLoadMore below runs in
            // every case.
            if (listCommentBean.data == null || listCommentBean.data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // The first page replaces the rows and later pages are appended.
                if (Config.INIT_PAGE == pageIndex) {
                    mAdapter?.setNewData(listCommentBean.data)
                } else {
                    mAdapter?.addData(listCommentBean.data)
                }
            }
            refreshLayout.finishLoadMore()
        } else if (url.contains("secondhand_goods/comment")) {
            // After a comment succeeds, the keyboard closes and the list reloads from the first
            // page so the new comment appears; a sticky HomeIndex with code 10001 is then posted
            // for EventBus subscribers.
            hideInput()
            pageIndex = Config.INIT_PAGE
            mFindPresenter?.listCommentSecond(
                dynaId,
                pageSize,
                pageIndex.toString()
            )
            conmt_et.setText("")
            showSuccessTips("评论成功")
            val homeIndex =
                HomeIndex()
            homeIndex.code = 10001
            EventBus.getDefault().postSticky(homeIndex)
        } else if (url.contains("secondhand_goods/upvote")) {
            val upvoteBean =
                GsonUtil.getInstance()
                    .fromJson(json, UpvoteBean::class.java)
            if (upvoteBean.data != null && mData != null) {
                // An is_upvote of "1" shows the red icon; any other value, null included, shows
                // the default one.
                more_iv.setImageResource(
                    if (TextUtils.equals(
                            upvoteBean.data?.is_upvote(),
                            "1"
                        )
                    ) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan
                )

            }
        } else if (url.contains("secondhand_goods/secondhandGoodsDetail")) {
            val secondDetailBean =
                GsonUtil.getInstance()
                    .fromJson(json, SecondDetailBean::class.java)
            if (secondDetailBean.data != null) {
                mData = secondDetailBean.data
                mFindDetailsViewHolder?.bindData(secondDetailBean.data)
                more_iv.setImageResource(
                    if (TextUtils.equals(
                            secondDetailBean.data?.is_upvote,
                            "1"
                        )
                    ) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan
                )
            }
            // The first comment page is requested even when the detail reply has no data.
            pageIndex = Config.INIT_PAGE
            mFindPresenter?.listCommentSecond(
                dynaId,
                pageSize,
                pageIndex.toString()
            )
        }
    }

    /**
     * While the keyboard is open, the send button takes the place of more_iv; keyBoardHide swaps
     * them back.
     */
    override fun keyBoardShow(height: Int) {
        more_iv.visibility = View.GONE
        send_tv.visibility = View.VISIBLE
    }

    override fun keyBoardHide(height: Int) {
        more_iv.visibility = View.VISIBLE
        send_tv.visibility = View.GONE
    }

    /**
     * 动态id
     */
    private var dynaId: String=""

}
