/*
 * Shows a tools screen with a three-slide banner and five shortcut views that open tool
 * activities, above a paged news list backed by ToolsNewsAdapter. Network calls go through
 * HomePresenter and MyUserPresenter, and their replies come back to onResultSuccess, which picks
 * its handling by a substring of the request URL. onRefresh, onLoadMore and onResultSuccess share
 * pageIndex, which decides whether a news page replaces or extends the list. The presenters and
 * adapter must be assigned before the first onRefresh, which onCreate triggers itself.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.LogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.ServiceNewsBean
import com.mellelor.bean.service.IsHaveBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.ToolsNewsAdapter
import com.mellelor.ui.service.TestHeightActivity
import com.mellelor.utils.Config
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_convenience_tools.*

/**
 * 便民工具
 */
class ConvenienceToolsActivity : BaseActivity(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convenience_tools)
        setToolbarBackDrawable()
        title = "便民工具"
        mPresenter = HomePresenter(this)
        mUserPresenter = MyUserPresenter(this)
        mAdapter = ToolsNewsAdapter()
        recyclerView.adapter = mAdapter
        // Tapping a news row opens NewsDetailActivity with the row's id as the news_id extra; the
        // !! throws if the adapter has no item at that position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            IntentBuilder.Builder(this@ConvenienceToolsActivity,
                NewsDetailActivity::class.java)
                .putExtra("news_id",item!!.id).startActivity()
        }
        initImmersionBars()
        initBanner()
        tv1.setOnClickListener(this)
        tv2.setOnClickListener(this)
        tv3.setOnClickListener(this)
        tv4.setOnClickListener(this)
        tv5.setOnClickListener(this)
        iv_back_top.setOnClickListener(this)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        // Loads the first news page right away, which needs mPresenter assigned above or the
        // lateinit access throws.
        onRefresh(refreshLayout)
        svscrollouter.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
            ) {
                // The back-to-top button appears on any downward scroll and hides only when the
                // view is back at offset 0; scrolling up anywhere else leaves it as it was.
                if (scrollY > oldScrollY) {
                    iv_back_top.visibility = View.VISIBLE
                }
                if (scrollY == 0) {
                    iv_back_top.visibility = View.GONE
                }
                val contentHeight = v.getChildAt(0).measuredHeight - v.measuredHeight
            }
        })

    }


    private lateinit var mPresenter: HomePresenter
    private lateinit var mUserPresenter: MyUserPresenter
    private lateinit var mAdapter: ToolsNewsAdapter
    // Sent as text, together with pageIndex, on every news request.
    private var pageSize: String = "20"
    // Current news page: onRefresh resets it, onLoadMore advances it, and onResultSuccess reads it
    // to choose between replacing and appending.
    private var pageIndex: Int = Config.INIT_PAGE

    private fun initBanner() {
        // Slides come from local mipmap resources through NewImageLoader and advance with a delay
        // of 2000.
        banner.setImageLoader(NewImageLoader()).setDelayTime(2000)
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // Positions follow the order of imgs below: 0 opens ExpectedChildbirthActivity, 1
                // SafetyPeriodActivity and 2 TestHeightActivity, so reordering the images means
                // reordering these cases.
                when (position) {
                    0 -> {
                        IntentBuilder.Builder(this@ConvenienceToolsActivity,
                            ExpectedChildbirthActivity::class.java)
                            .startActivity()
                    }
                    1 -> {
                        IntentBuilder.Builder(this@ConvenienceToolsActivity,
                            SafetyPeriodActivity::class.java)
                            .startActivity()
                    }
                    2 -> {
                        IntentBuilder.Builder(this@ConvenienceToolsActivity,
                            TestHeightActivity::class.java)
                            .startActivity()
                    }
                }
            }
        })
        val imgs: MutableList<Any> = mutableListOf(
            R.mipmap.tools_banner1,
            R.mipmap.tools_banner2,
            R.mipmap.tools_banner3
        )

        banner.setImages(imgs).start()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        try {
            // Reply to the request sent when tv1 is tapped. A non-empty childs list leads to
            // VaccinationAddDetailsActivity, a null or empty list leads to VaccinationActivity,
            // and null data leads nowhere.
            if (url.contains("vaccine/isHave")){
                val bean = GsonUtil.getInstance().fromJson(json, IsHaveBean::class.java)
                if (bean.data != null) {
                    if (bean.data!!.childs != null && bean.data!!.childs!!.isNotEmpty()) {
                        IntentBuilder.Builder(this, VaccinationAddDetailsActivity::class.java).startActivity()
                    } else {
                        IntentBuilder.Builder(this, VaccinationActivity::class.java).startActivity()
                    }
                }
            } else if (url.contains("user/listServiceNews")){
                val bean = GsonUtil.getInstance().fromJson(json, ServiceNewsBean::class.java)
                if (bean.data != null) {
                    // A reply that arrives while pageIndex is still INIT_PAGE came from onRefresh
                    // and replaces the list; any later page is appended.
                    if (pageIndex == Config.INIT_PAGE) {
                        mAdapter.replaceData(bean.data!!)
                    } else {
                        mAdapter.addData(bean.data!!)
                    }
                }
            }
        } catch (e: Exception) {
            // Parse errors are only logged, so a malformed reply leaves the list unchanged.
            LogUtils.e(e.message)
        } finally {
            // Runs for every reply, including the isHave one, so both the refresh and load-more
            // indicators stop even when parsing fails.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.tv1 -> {
                // Only starts the request; the navigation happens later in onResultSuccess.
                mUserPresenter.isHave()
            }
            com.mellelor.cq.R.id.tv2 -> {
                IntentBuilder.Builder(this, TestHeightActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv3 -> {
                IntentBuilder.Builder(this, ForgetRecordActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv4 -> {
                IntentBuilder.Builder(this, SafetyPeriodActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv5 -> {
                IntentBuilder.Builder(this, ExpectedChildbirthActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.iv_back_top -> {
                // Scrolls the outer NestedScrollView to its top, where the scroll listener then
                // hides this button at offset 0.
                svscrollouter.fullScroll(View.FOCUS_UP)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request so the reply is treated as a follow-on page; for example,
        // from INIT_PAGE p the first load-more asks for page p+1.
        pageIndex += 1
        mPresenter.listServiceNews("${pageIndex}", pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting first makes onResultSuccess replace the adapter's data instead of appending to
        // it.
        pageIndex = Config.INIT_PAGE
        mPresenter.listServiceNews("${pageIndex}", pageSize)
    }
}
