/*
 * Shows a two-column staggered grid of goods for a category, with pull-to-refresh and load-more
 * paging. The category comes from the "KEY" extra, and the screen title comes from "KEY_TWO".
 * onResultSuccess routes each response by URL: list99TbkGoods responses fill the grid, and
 * vaccine/isHave responses pick which screen to open. onClick maps five view ids either to screens
 * or to that isHave query. Refresh and load-more share pageIndex with the response handler, which
 * compares it to Config.INIT_PAGE to decide between replacing and appending.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.TicketGoodsBean
import com.mellelor.bean.service.IsHaveBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.ListViewHolderAdapterShop
import com.mellelor.ui.service.TestHeightActivity
import com.mellelor.utils.Config
import com.mellelor.utils.TBUtils
import kotlinx.android.synthetic.main.activity_tb_99.*

class TB99Activity : BaseActivity(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private var pageSize: String = "20"
    private var pageIndex: Int = Config.INIT_PAGE
    // Sent as the first argument of every list request.
    private var type = ""
    private lateinit var mPresenter: HomePresenter
    private lateinit var mUserPresenter: MyUserPresenter
    private lateinit var mAdapterShop: ListViewHolderAdapterShop
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tb_99)
        setToolbarBackDrawable()
        initImmersionBars()
        // Assigned before the onRefresh call at the end of onCreate, so the first request carries
        // the category.
        type = intent.getStringExtra("KEY")
        title = intent.getStringExtra("KEY_TWO")
        mPresenter = HomePresenter(this)
        mUserPresenter = MyUserPresenter(this)
        recyclerView_shop.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapterShop = ListViewHolderAdapterShop()
        recyclerView_shop.adapter = mAdapterShop
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // A tap passes the item's tbk_item_url to TBUtils.jump.
        mAdapterShop.setOnItemClickListener { adapter, view, position ->
            val bean: TicketGoodsBean.Data? = mAdapterShop.getItem(position)
            TBUtils.jump(this, bean!!.tbk_item_url)
        }
        // Starts the first-page load without a user gesture.
        onRefresh(refreshLayout)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Opens nothing when data is null. It opens VaccinationAddDetailsActivity only when childs
        // is non-empty. Otherwise, for example when childs is an empty list or null, it opens
        // VaccinationActivity.
        if (url.contains("vaccine/isHave")) {
            val bean = GsonUtil.getInstance().fromJson<IsHaveBean>(json, IsHaveBean::class.java)
            if (bean.data != null){
                if (bean?.data?.childs?.isNotEmpty() == true){
                    IntentBuilder.Builder(this, VaccinationAddDetailsActivity::class.java).startActivity()
                }else{
                    IntentBuilder.Builder(this, VaccinationActivity::class.java).startActivity()
                }
            }
        } else if (url.contains("user/list99TbkGoods")) {
            // The first page replaces the grid through replaceData, and later pages are appended.
            val bean = GsonUtil.instance.fromJson(json, TicketGoodsBean::class.java)
            if (bean.data != null) {
                if (pageIndex == Config.INIT_PAGE) {
                    mAdapterShop.replaceData(bean.data)
                } else {
                    mAdapterShop.addData(bean.data)
                }
            }
        }
        // Runs for every URL, including the isHave response, so a pending refresh or load-more
        // indicator always ends on success.
        refreshLayout.finishRefresh().finishLoadMore()
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        refreshLayout.finishRefresh().finishLoadMore()
    }

    // tv1 does not navigate directly. It starts the isHave request, and its result is handled in
    // onResultSuccess. The other four ids each open a screen at once.
    override fun onClick(v: View?) {
        when (v?.id) {
            // These ids come from com.mellelor.cq.R, not this module's R.
            com.mellelor.cq.R.id.tv1 -> {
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
        }
    }

    // The argument order is type, page index, page size, which differs from the search list's key,
    // page size, page index.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        mPresenter.list99Goods(type,pageIndex.toString(), pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting before the request makes the response replace the grid instead of appending to
        // it.
        pageIndex = Config.INIT_PAGE
        mPresenter.list99Goods(type,pageIndex.toString(), pageSize)
    }
}
