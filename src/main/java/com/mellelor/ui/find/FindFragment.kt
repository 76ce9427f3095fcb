/*
 * Drives a paged list of posts filtered by category, using FindPresenter. onViewCreated requests
 * the category list and page INIT_PAGE of category "0". The listCate reply rebuilds the tabs
 * together with cateIds, and choosing a tab stores its id in mDynaCateId and restarts from
 * INIT_PAGE. Replies arrive in onResultSuccess, where they are told apart by url. listDynamic
 * replaces or appends according to pageIndex, and upvote patches the matching post in place. The
 * success, failure and exception callbacks all close both the refresh and the load-more
 * indicators.
 */
package com.mellelor.ui.find

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.base.BaseInFragment
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.TabEntity
import com.mellelor.bean.find.FindListBean
import com.mellelor.bean.find.UpvoteBean
import com.mellelor.dailog.BottomEditeDialog
import com.mellelor.dailog.BottomHorizontalListDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.FindListAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.EmptyViewUtils
import org.json.JSONObject

/**
 * Find tab (community posts): category tabs (全部 first), the posts of the chosen one with
 * refresh and load-more, upvote and report on each post; a post opens FindDetailsActivity.
 */
class FindFragment : BaseInFragment(), OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * Returns a new fragment on every call; nothing is cached.
         */
        fun getInstance(): FindFragment = FindFragment()
    }

    private lateinit var mPresenter: FindPresenter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var tabLayout: CommonTabLayout
    private val mAdapter = FindListAdapter()
    /** dyna_cate_id of each tab; "0" = all */
    private val cateIds = arrayListOf("0")
    /**
     * The category sent with every listDynamic request; it stays "0" until a tab other than the
     * first is chosen.
     */
    private var mDynaCateId = "0"
    /**
     * The page of the last listDynamic request; the reply handler compares it with INIT_PAGE to
     * decide between replacing and appending.
     */
    private var pageIndex = Config.INIT_PAGE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = FindPresenter(this)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        tabLayout = view.findViewById(R.id.tl_top_layout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(view.context, "暂未发现数据"))
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            if (item != null) openPost(item.dyna_id)
        }
        mAdapter.setOnItemChildClickListener { _, v, position ->
            val item = mAdapter.getItem(position)
            if (item != null) when (v.id) {
                // Sends the opposite of the current state: "1" becomes "0", and any other value
                // becomes "1". The item itself changes only when the upvote reply arrives.
                R.id.dyna_comment_total -> mPresenter.upVote(item.dyna_id, if (TextUtils.equals(item.is_upvote, "1")) "0" else "1")
                R.id.brows_num -> openPost(item.dyna_id)
                com.mellelor.cq.R.id.more_iv -> report(item.dyna_id)
            }
        }
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab position indexes cateIds directly, which works because the listCate
                // branch fills both lists in the same order. For example, ids "3" and "5" give
                // cateIds ["0","3","5"], so tab 2 loads category "5".
                mDynaCateId = cateIds[position]
                onRefresh(refreshLayout)
            }

            override fun onTabReselect(position: Int) {}
        })
        // The two requests are independent, so the posts of category "0" can arrive before or
        // after the tabs.
        mPresenter.listCate()
        onRefresh(refreshLayout)
    }

    private fun openPost(dynaId: String) {
        IntentBuilder.Builder(requireContext(), FindDetailsActivity::class.java).putExtra("KEY", dynaId).startActivity()
    }

    /** The actions dialog, then the report text, sent with dynamic/report. */
    private fun report(dynaId: String) {
        val actions = BottomHorizontalListDialog(requireContext())
        actions.setNewData(DataUtli.getForward())
        // The tapped entry is never read: any entry closes this dialog and opens the report form.
        actions.setOnItemClickListener { _, _, _ ->
            actions.dismiss()
            val dialog = BottomEditeDialog(requireContext())
            dialog.setTitleText("举报")
            dialog.setHint("请输入举报内容")
            dialog.setRemarks("")
            dialog.setOnClickListener("提交") {
                // With no text, an error shows and the form stays open; otherwise the report is
                // sent and the form closes.
                if (TextUtils.isEmpty(dialog.editText)) {
                    baseActivity?.showErrorTips("请输入举报内容")
                } else {
                    mPresenter.report(dynaId, dialog.editText)
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
        actions.show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = Config.INIT_PAGE
        mPresenter.listDynamic("", "", "20", "$pageIndex", mDynaCateId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increment, so the raised number is both stored and sent: starting from INIT_PAGE,
        // the request asks for INIT_PAGE + 1.
        mPresenter.listDynamic("", "", "20", "${++pageIndex}", mDynaCateId)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("dynamic/listCate")) {
            // The tabs and cateIds are rebuilt from scratch with "全部" and "0" first, so a repeated
            // listCate reply does not duplicate entries.
            val tabs = arrayListOf<CustomTabEntity>(TabEntity("全部", 0, 0))
            cateIds.clear()
            cateIds.add("0")
            val cates = JSONObject(json).optJSONArray("data")
            // A missing data array counts as zero categories, which leaves only the first tab.
            for (i in 0 until (cates?.length() ?: 0)) {
                cateIds.add(cates!!.getJSONObject(i).optString("dyna_cate_id"))
                tabs.add(TabEntity(cates.getJSONObject(i).optString("dyna_cate_name"), 0, 0))
            }
            tabLayout.setTabData(tabs)
        } else if (url.contains("dynamic/listDynamic")) {
            val bean = GsonUtil.getInstance().fromJson(json, FindListBean::class.java)
            if (pageIndex == Config.INIT_PAGE) mAdapter.replaceData(bean.data) else mAdapter.addData(bean.data)
        } else if (url.contains("dynamic/upvote")) {
            val data = GsonUtil.getInstance().fromJson(json, UpvoteBean::class.java).data
            // The reply's dyna_id picks which post to update; if none matches, or data is null,
            // nothing changes.
            val item = mAdapter.data.firstOrNull { it.dyna_id == data?.dyna_id }
            if (data != null && item != null) {
                // Null fields in the reply default to "0".
                item.is_upvote = data.is_upvote() ?: "0"
                item.dyna_upvote_total = data.dyna_upvote_total ?: "0"
                mAdapter.notifyDataSetChanged()
            }
        } else if (url.contains("dynamic/report")) {
            baseActivity?.showToast(GsonUtil.getInstance().fromJson(json, BaseBean::class.java).msg)
        }
        // Both indicators are closed after every reply, because this handler does not track
        // whether a refresh or a load-more was running.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onResultFailed(url: String?, error: Any?, json: String?) {
        super.onResultFailed(url, error, json)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
