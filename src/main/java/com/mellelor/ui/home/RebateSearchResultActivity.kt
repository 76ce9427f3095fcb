/*
 * Shows a vertical, paged list of goods that match a search keyword, with pull-to-refresh and
 * load-more. The keyword arrives in the "key" intent extra, both on creation and when a new intent
 * is delivered, and it is shown in a tappable keyword view. Requests go through HomePresenter, and
 * responses come back through onResultSuccess and onResultFailed. The shared pageIndex decides
 * whether a response replaces the list or is appended to it.
 */
package com.mellelor.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.TBGoods
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.adpter.RebateGoodsAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.TBUtils
import kotlinx.android.synthetic.main.activity_rebate_search_result.*

class RebateSearchResultActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private var pageSize: String = "20"
    // onResultSuccess reads this to choose between replace and append, so it must be set before
    // each request is sent.
    private var pageIndex: Int = Config.INIT_PAGE
    // An empty key hides the keyword view, but a request is still sent with the empty string.
    private var key: String = ""
    private lateinit var mPresenter: HomePresenter
    private lateinit var goodsAdapter: RebateGoodsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebate_search_result)
        setToolbarBackDrawable()
        initImmersionBarsWhite()
        mPresenter = HomePresenter(this)
        setTitle("淘宝神券")
        recyclerView_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        goodsAdapter = RebateGoodsAdapter(this)
        goodsAdapter.setShowBig()
        recyclerView_goods.adapter = goodsAdapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Items whose tbk_item_url is null do nothing when tapped.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            goodsAdapter.getItem(position)?.let { it ->
                it.tbk_item_url?.let { TBUtils.jump(this, it) }
            }
        }
        // Clears the keyword and opens the search screen without reloading, so the list keeps the
        // old results until the next refresh.
        tv_keywords.setOnClickListener {
            IntentBuilder.Builder(this, RebateSearchActivity::class.java).startActivity()
            tv_keywords.visibility = View.GONE
            key = ""
        }
        lay_search.setOnClickListener {
            IntentBuilder.Builder(this, RebateSearchActivity::class.java).startActivity()
        }
        // Read before initData so that the keyword view and the first request both use it.
        key = intent.getStringExtra("key")
        initData()


    }

    // Syncs the keyword view with key, then calls onRefresh directly to load the first page.
    private fun initData() {
        if (key.isNotEmpty()) {
            tv_keywords.text = key
            tv_keywords.visibility = View.VISIBLE
        } else {
            tv_keywords.visibility = View.GONE
        }
        onRefresh(refreshLayout)
    }

    // Runs when the activity gets a new intent instead of being recreated: it takes the new
    // keyword and reloads from the first page. A null intent leaves everything unchanged.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            key = it.getStringExtra("key")
            initData()
        }
    }

    // Responses for other URLs skip parsing but still reach the finish calls below.
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/getMatchSearchKey")) {
            val bean = GsonUtil.instance.fromJson(obj, TBGoods::class.java)
            bean.data?.let {
                // The first page replaces the list; a later page is appended.
                if (pageIndex == Config.INIT_PAGE) goodsAdapter.setNewData(it) else goodsAdapter.addData(it)
            }
        }
        // finishRefresh returns the layout, so one chained call ends whichever indicator is
        // active.
        refreshLayout.finishRefresh().finishLoadMore()
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        refreshLayout.finishRefresh().finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = Config.INIT_PAGE
        mPresenter.getSearchWordByKey(key, pageSize, pageIndex.toString())
    }

    // For example, two load-mores after a refresh send page INIT_PAGE+1 and then INIT_PAGE+2. The
    // argument order here is key, page size, page index.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        mPresenter.getSearchWordByKey(key, pageSize, pageIndex.toString())
    }
}
