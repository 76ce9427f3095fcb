/*
 * Shows a paged list of payment records for one fee type (property, water, electric or gas), with
 * a tab strip to switch type and pull-to-refresh and load-more to page through it. A refresh or a
 * tab change resets pageIndex to Config.INIT_PAGE and asks CommunityPresenter.getPayList for that
 * page, while load-more raises pageIndex first. The reply comes back in onResultSuccess or
 * onResultFailed, which fill the adapter and stop the refresh layout's spinners. pageIndex is
 * state shared with the response handler, which reads it to choose between replacing and
 * appending, so it must be set before each request.
 */
package com.mellelor.ui.community

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.TabEntity
import com.mellelor.bean.community.PayListBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.PayListAdapter
import com.mellelor.utils.Config

import java.util.ArrayList

class PayListActivity : BaseActivity(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private var mAdapter: PayListAdapter? = null
    private lateinit var mPresenter: CommunityPresenter

    /**
     * Both paging values reach getPayList as strings: pageSize is stored as one, and pageIndex is
     * an Int turned into text with "" + pageIndex on each request.
     */
    private var pageSize = "20"
    private var pageIndex = Config.INIT_PAGE
    /**
     * type is the fee key sent to the server. types and typeNames are parallel arrays, so index n
     * of each describes the same tab.
     */
    private var type = "property"
    private var types = arrayOf("property", "water", "electric", "gas")
    private var typeNames = arrayOf("物业费", "水费", "电费", "燃气费")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_list_layout)
        initImmersionBars()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // When showType is false, the tab strip's scroll container is hidden and the screen stays
        // on the type given by the intent or the default.
        val showType = intent.getBooleanExtra("showType", true)
        findViewById<HorizontalScrollView>(R.id.scrollView).visibility = if (showType) View.VISIBLE else View.GONE

        // The "type" extra replaces the default "property" key.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type")!!
        }

        mAdapter = PayListAdapter()
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
            mAdapter?.setOnItemClickListener { _, _, position ->
                mAdapter?.getItem(position)
            }


        mPresenter = CommunityPresenter(this)

        // 顶部切换
        findViewById<CommonTabLayout>(R.id.tl_top_layout).setOnTabSelectListener(object : OnTabSelectListener {
            // Tab positions follow the order of typeNames. After type is set, calling onRefresh
            // directly reloads the new type from the first page.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> type = "property"
                    1 -> type = "water"
                    2 -> type = "electric"
                    3 -> type = "gas"
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).let {
                    this@PayListActivity.onRefresh(it)
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // One tab entry is built per name in typeNames, in the same order the when block above
        // expects.
        val entities: ArrayList<CustomTabEntity> = ArrayList()
        for (name in typeNames) {
            entities.add(TabEntity(name, 0, 0))
        }
        findViewById<CommonTabLayout>(R.id.tl_top_layout)?.setTabData(entities)
        // The tab is chosen from the current key; for "water" indexOf gives 1, the second tab, and
        // a key not in types gives -1.
        findViewById<CommonTabLayout>(R.id.tl_top_layout)?.currentTab = types.indexOf(type)
        // Both listeners are registered before the first page is requested.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).let {
            it.setOnRefreshListener(this)
            it.setOnLoadMoreListener(this)
            onRefresh(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Responses for every request arrive here, so the URL picks out the pay list. A null
        // result leaves the current list on screen; a later page is appended.
        if (url.contains("/appapi.php?c=HouseApi&a=village_my_paylists")) {
            val bean = GsonUtil.instance.fromJson(json, PayListBean::class.java)
            bean?.result?.let {
                // pageIndex is read when the response arrives, so the page sent with the request
                // decides where its rows go.
                if (pageIndex == Config.INIT_PAGE) mAdapter?.setNewData(bean.result) else mAdapter?.addData(bean.result)
            }
        }
        // Both spinners are stopped on every success callback, including responses for other URLs.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
    }

    /**
     * A failure also stops both spinners so the layout does not stay in its loading state;
     * pageIndex keeps the value sent with the failed request.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
    }

    /**
     * This is also the entry point for tab changes and the first load in onCreate.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = Config.INIT_PAGE
        mPresenter?.getPayList(type, "" + pageIndex, pageSize)
    }

    /**
     * Starting from INIT_PAGE, the first load-more asks for INIT_PAGE + 1 with the same type and
     * pageSize.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex += 1
        mPresenter?.getPayList(type, "" + pageIndex, pageSize)
    }
}
