/*
 * Shows the user's own second-hand posts in a paged pull-to-refresh list, and lets them like, open
 * or delete each one. onCreate wires the refresh layout, adapter and bottom dialog, then calls
 * onRefresh to load the first page. onRefresh and onLoadMore set pageIndex and ask FindPresenter
 * for a page, and replies come back to onResultSuccess or onResultFailed, which pick a branch by a
 * URL substring. mItem is shared state: a child click stores the tapped post, and a click in the
 * dialog later deletes it, after which the list reloads from the first page.
 */
package com.mellelor.ui.find

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.SecondListBean
import com.mellelor.bean.find.SecondMineBean
import com.mellelor.dailog.BottomHorizontalListDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.SecondMineAdapter
import com.mellelor.ui.my.CenterLayoutManager
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.EmptyViewUtils

import kotlinx.android.synthetic.main.activity_second_mine_layout.*

import org.json.JSONObject

/**
 * 我的二手
 */
class SecondMineActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private var mAdapter: SecondMineAdapter? = null

    private var mFindPresenter: FindPresenter? = null

    /**
     * Sent as a string with every list request.
     */
    private var pageSize = "20"
    /**
     * Page number of the latest list request. onRefresh resets it, onLoadMore raises it before
     * asking, and onResultSuccess compares it with Config.INIT_PAGE to decide whether to replace
     * or append rows.
     */
    private var pageIndex = Config.INIT_PAGE

    //更多弹窗
    private var mDialog: BottomHorizontalListDialog? = null

    /**
     * The post whose child view was tapped most recently. It is set before the dialog opens, so a
     * delete always targets that row.
     */
    private var mItem: SecondListBean.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //开始定位
        startLocation()
        setContentView(R.layout.activity_second_mine_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "二手"

        mFindPresenter = FindPresenter(this)

        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        mDialog = BottomHorizontalListDialog(this)

        mAdapter = SecondMineAdapter()
        recyclerView?.adapter = mAdapter

        val mSecondLayoutManager = CenterLayoutManager(this)
        mSecondLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        setListener()

        // Shown whenever the adapter holds no rows, for example after the first page comes back
        // empty.
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂未发现数据"))
        onRefresh(refreshLayout)
        // The handler does not look at position, so a click on any entry from
        // DataUtli.getDelForward() sends the delete for mItem and then closes the dialog.
        mDialog?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (mDialog != null && mDialog!!.isShowing) {
                    if (mItem != null) {
                        //删除二手
                        mFindPresenter?.delDynamicSecond(mItem!!.sechand_id.toString())
                    }
                    mDialog?.dismiss()
                }
            }
        })
    }

    private fun setListener() {
        mAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                // Only rows of type SecondListBean.Data open the detail screen, which gets the id
                // as a string under "KEY".
                if (item != null && item is SecondListBean.Data) {
                    //跳转二手详情页面
                    IntentBuilder.Builder(
                        this@SecondMineActivity,
                        SecondDetailsActivity::class.java
                    )
                        .putExtra("KEY", item.sechand_id.toString())
                        .startActivity()
                }
            }

        mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                // Stored before the when, so the more_iv branch leaves mItem ready for the
                // dialog's delete handler.
                mItem = item as SecondListBean.Data

                when (view.id) {
                    //点赞
                    R.id.dyna_comment_total -> {
                        if (mItem != null) {
                            //点赞动态
                            mFindPresenter!!.upVoteSecond(
                                mItem?.sechand_id.toString(),
                                if (TextUtils.equals(mItem?.is_upvote.toString(), "1")) "0" else "1"
                            )
                        }
                    }
                    //浏览
                    R.id.brows_num -> {
                        //跳转二手详情页面
                        IntentBuilder.Builder(this@SecondMineActivity, SecondDetailsActivity::class.java)
                            .putExtra("KEY", mItem?.sechand_id.toString())
                            .startActivity()
                    }
                    //更多
                    com.mellelor.cq.R.id.more_iv -> {
                        //弹出操作框
                        if (mDialog != null && !mDialog!!.isShowing) {
                            mDialog?.setNewData(DataUtli.getDelForward())
                            mDialog?.show()
                        }
                    }
                }
            }
        })
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("secondhand_goods/mySecondhandGoodsList")) {
            //我的二手列表
            val bean = GsonUtil.getInstance().fromJson(json, SecondMineBean::class.java)
            // A non-empty list replaces the rows on the first page and is appended on later pages.
            // An empty later page changes nothing and leaves pageIndex where it is. An empty first
            // page clears the rows, so the empty view appears.
            if (bean?.data?.list?.isNotEmpty() == true) {
                if (pageIndex == Config.INIT_PAGE) {
                    //下拉啊刷新 都是替换
                    mAdapter?.replaceData(bean.data?.list!!)
                } else {
                    //加载更多
                    mAdapter?.addData(bean.data?.list!!)
                }
            } else if (pageIndex == Config.INIT_PAGE) {
                //下拉刷新 没有数据替换成空列表
                mAdapter?.replaceData(Lists.newArrayList())
            }
        } else if (url.contains("secondhand_goods/report")) {
            //举报
            val mBean: BaseBean =
                GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            showToast(mBean.msg)

        } else if (url.contains("secondhand_goods/upvote")) {
            // The reply carries the id, the new like total and the new flag. Only the first row
            // with a matching id is updated in place, and then the whole list redraws.
            val jsonObject = JSONObject(json).getJSONObject("data")
            if (jsonObject != null) {
                val sechand_id = jsonObject.optString("sechand_id")
                val sechand_upvote_total = jsonObject.optString("sechand_upvote_total")
                val is_upvote = jsonObject.optString("is_upvote")
                for (item in mAdapter!!.data) {
                    if (TextUtils.equals(sechand_id, item.sechand_id.toString())) {
                        //点赞
                        item.sechand_upvote_total = sechand_upvote_total
                        item.is_upvote = is_upvote

                        break
                    }
                }
            }

            mAdapter?.notifyDataSetChanged()

        } else if (url.contains("secondhand_goods/delSecondhandGoods")) {
            // After a delete, the list is reloaded from the first page instead of removing the row
            // locally.
            onRefresh(refreshLayout)
        }
        // Runs after every branch, so both the refresh and load-more animations stop whatever
        // request replied.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * Every failed request, not only list loads, ends both animations so the layout never stays
     * spinning.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // A failed later page is asked for again by the next load-more.
        if (url?.contains("secondhand_goods/mySecondhandGoods") == true && pageIndex > Config.INIT_PAGE) pageIndex--
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request. After the first page, the next call asks for Config.INIT_PAGE
        // + 1.
        pageIndex++
        mFindPresenter?.myDynamicSecond(pageSize, pageIndex.toString())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting first makes the reply take the replace branch in onResultSuccess.
        pageIndex = Config.INIT_PAGE
        mFindPresenter?.myDynamicSecond(pageSize, pageIndex.toString())
    }
}
