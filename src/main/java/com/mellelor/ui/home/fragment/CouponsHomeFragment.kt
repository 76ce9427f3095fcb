/*
 * Builds a coupon home screen from three views: an ad banner, a five-column grid of navigation
 * icons and a two-column staggered list of goods with pull-to-refresh and load-more. onAttach
 * creates the presenter, onCreateView hands back one cached view, and onViewCreated runs initView
 * once to wire the views and request both data sets. Replies are told apart in onResultSuccess and
 * onResultFailed by a substring of their URL. The shared pageIndex is set by onRefresh and
 * onLoadMore and read when a goods reply arrives, to choose between replacing and appending.
 */
package com.mellelor.ui.home.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.home.CouponsHomeBean
import com.mellelor.bean.home.TicketGoodsBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.TB99Activity
import com.mellelor.ui.home.adpter.ListViewHolderAdapterShop
import com.mellelor.ui.my.WebActivity
import com.mellelor.utils.Config
import com.mellelor.utils.TBUtils
import com.mellelor.utils.glide.GlideUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner

class CouponsHomeFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {
    /**
     * Because the same cached view can be passed to onViewCreated again, this flag keeps initView
     * from re-creating adapters and re-sending requests.
     */
    protected var isNavigationViewInit = false
    private var lastView: View? = null
    /**
     * Kept as a string because listRecommendTbkGoods receives both paging values as strings.
     */
    private var pageSize = "20"
    /**
     * The page most recently requested, not the last one loaded; a goods reply compares it with
     * INIT_PAGE to decide whether to replace or append.
     */
    private var pageIndex = Config.INIT_PAGE
    private lateinit var mPresenter: HomePresenter
    private lateinit var mAdapter: IconViewHolderAdapter
    private lateinit var mAdapterShop: ListViewHolderAdapterShop
    /**
     * Stays null until a reply brings a non-empty ad list, so banner clicks before then do
     * nothing.
     */
    private var adList: List<CouponsHomeBean.Ad>? = null

    override val layout: Int
        get() = R.layout.fragment_coupons_home

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here so it already exists when initView sends the first requests.
        mPresenter = HomePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates; later calls return the same view, so the lists keep their
        // contents when the fragment's view is rebuilt.
        if (null == lastView) {
            lastView = super.onCreateView(inflater, container, savedInstanceState)
        }
        return lastView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isNavigationViewInit) {
            super.onViewCreated(view, savedInstanceState)
            initView(view)
            isNavigationViewInit = true
        }
    }

    private fun initView(view: View) {
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(NewImageLoader())
            .setDelayTime(2000)
        requireView().findViewById<Banner>(R.id.banner)
            .setOnBannerListener { position -> //点击
                if (adList != null) {
                    // A banner position indexes adList, which holds the same list passed to
                    // setImages.
                    val ad: CouponsHomeBean.Ad? = adList?.get(position!!)
                    if (ad != null) {
                        TBUtils.jump(requireContext(), ad.ad_url)
                    }
                }
            }

        requireView().findViewById<RecyclerView>(R.id.recyclerView1).layoutManager =
            GridLayoutManager(view.context, 5)
        mAdapter = IconViewHolderAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView1)
            .setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            //跳转
            val item: CouponsHomeBean.AppNavCate =
                adapter.getItem(position) as CouponsHomeBean.AppNavCate
            // Within type 2, only jump values 16, 17 and 18 do anything. They map in order to keys
            // "1", "2" and "3" for TB99Activity; for example, 17 sends key "2". Any other jump
            // type or value does nothing on click.
            if (item.tbk_nav_jump_type == 2) { //自有
                if ((item.tbk_nav_jump_val == 16
                            || item.tbk_nav_jump_val == 17) || item.tbk_nav_jump_val == 18
                ) {
                    var key: String = "1"
                    if (item.tbk_nav_jump_val == 16) {
                        key = "1"
                    } else if (item.tbk_nav_jump_val == 17) {
                        key = "2"
                    } else {
                        key = "3"
                    }
                    IntentBuilder.Builder(activity, TB99Activity::class.java)
                        .putExtra("KEY", key)
                        .putExtra("KEY_TWO", item.tbk_nav_name)
                        .startActivity()
                }
            } else if (item.tbk_nav_jump_type == 1) { //网页
                // Opens the entry's URL in WebActivity and passes its name and is_app_title along.
                IntentBuilder.Builder(activity, WebActivity::class.java)
                    .putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", item.tbk_nav_name)
                    .putExtra("KEY_DATA", item.tbk_nav_url)
                    .putExtra("KEY_TWO", item.is_app_title)
                    .startActivity()
            }
        })

        //商品
        requireView().findViewById<RecyclerView>(R.id.recyclerView_shop).layoutManager = StaggeredGridLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        )
        mAdapterShop = ListViewHolderAdapterShop()
        requireView().findViewById<RecyclerView>(R.id.recyclerView_shop).adapter = mAdapterShop
        mAdapterShop.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item: TicketGoodsBean.Data? = mAdapterShop.getItem(position)
            TBUtils.jump(requireContext(), item!!.tbk_item_url)
        })

        //获取首页5 组分类，轮播图
        mPresenter.listAdCate("2")

        //获取大家都在领
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener(this)
        // The first goods page is requested through onRefresh, so pageIndex starts at INIT_PAGE.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    //加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves up before the request is sent. From INIT_PAGE this asks for INIT_PAGE
        // + 1, and onResultFailed moves it back so the same page can be asked for again.
        pageIndex++
        mPresenter.listRecommendTbkGoods("" + pageIndex, pageSize)
    }

    //刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = Config.INIT_PAGE
        mPresenter.listRecommendTbkGoods("" + pageIndex, pageSize)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        try {
            // Both requests arrive here, so the URL decides which bean to parse.
            if (url.contains("app_index/listAdCate")) {
                val bean = GsonUtil.instance.fromJson(json, CouponsHomeBean::class.java)
                if (bean != null) {
                    // An empty list leaves the banner or grid showing whatever it held before.
                    if (bean.data.adList.isNotEmpty()) {
                        adList = bean.data.adList
                        requireView().findViewById<Banner>(R.id.banner).setImages(bean.data.adList)
                            .start()
                    }
                    if (bean.data.appNavCateList.isNotEmpty()) {
                        mAdapter.setNewData(bean.data.appNavCateList)
                    }
                }
            } else if (url.contains("app_index/listRecommendTbkGoods")) {
                val bean = GsonUtil.instance
                    .fromJson(json, TicketGoodsBean::class.java)
                if (bean.data != null) {
                    // A refresh reply replaces the list. A later page is appended, so an older
                    // first-page reply that arrives after a load-more has started is appended too.
                    if (pageIndex == Config.INIT_PAGE) {
                        mAdapterShop.replaceData(bean.data)
                    } else {
                        mAdapterShop.addData(bean.data)
                    }
                }
            }
        } catch (e: Exception) {
            // Parse or view errors are only logged; the screen keeps its current data.
            LogUtils.e(e.message)
        } finally {
            // Runs for either request and after errors, so neither the refresh nor the load-more
            // indicator is left spinning.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // A failed later page is asked for again by the next load-more.
        if (url?.contains("app_index/listRecommendTbkGoods") == true && pageIndex > Config.INIT_PAGE) pageIndex--
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        // Both indicators are stopped, whichever request failed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts again from the first page and replaces the goods list, dropping any
        // appended pages. On the first show this comes after initView has already asked for that
        // page.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    companion object {
        /**
         * Returns a new instance each time, with no arguments.
         */
        fun getInstance(): CouponsHomeFragment {
            return CouponsHomeFragment()
        }
    }

    /**
     * Binds each navigation entry to a name label and an icon loaded from tbk_nav_img.
     */
    inner class IconViewHolderAdapter :
        BaseQuickAdapter<CouponsHomeBean.AppNavCate, BaseViewHolder>(
            R.layout.adapter_coupons_icon_view_holdel
        ) {
        override fun convert(helper: BaseViewHolder, item: CouponsHomeBean.AppNavCate) {
            val iconIv = helper.getView<SimpleDraweeView>(R.id.icon_iv)
            helper.setText(com.mellelor.cq.R.id.name_tv, item.tbk_nav_name)
            // Loads the icon with a corner value of 20. The scale type set next stretches it to
            // fill the view without keeping its aspect ratio.
            GlideUtils.loadCornerUrl(item.tbk_nav_img, 20, iconIv)
            iconIv.scaleType=ImageView.ScaleType.FIT_XY
        }
    }
}
