/*
 * Drives a home screen made of an image banner, a RecyclerView fed by HomeAdapter and a
 * pull-to-refresh layout that also pages more items. Setup creates the presenters and one shared
 * HomeDataList, then onViewCreated wires the listeners, registers on EventBus, requests the ad
 * categories and notices, and starts the first refresh. Every network reply comes back through
 * onResultSuccess, which picks a branch by URL substring, updates part of the shared HomeDataList
 * or the adapter, and then stops the refresh and load-more spinners. Two paged lists share that
 * one refresh layout, and currentTag picks which page counter and request refresh and load-more
 * use. Taps from the banner and the list rows go through the appCateJumpVal overloads and
 * openJumpTarget, which open web pages, start activities, post sticky HomeIndex events or ask the
 * user presenter for isHave, whose reply then picks a vaccination screen.
 */
package com.mellelor.ui.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.LogUtils
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.bean.community.HomeFragmentMessage
import com.mellelor.bean.home.HomeDataList
import com.mellelor.bean.home.HomeIndex
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.bean.home.NoticeListBean
import com.mellelor.bean.home.RecommendGoodsBean
import com.mellelor.bean.home.SeckillBean
import com.mellelor.bean.home.TicketGoodsBean
import com.mellelor.bean.home.WeatherBean
import com.mellelor.bean.service.IsHaveBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.startWebViewActivity
import com.mellelor.ui.community.CommunityHomeActivity
import com.mellelor.ui.community.LifePayHomeActivity
import com.mellelor.ui.find.SecondHandActivity
import com.mellelor.ui.home.adpter.HomeAdapter
import com.mellelor.ui.my.MembershipCenterActivity
import com.mellelor.ui.my.WebActivity
import com.mellelor.ui.service.TestHeightActivity
import com.mellelor.utils.Config
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.TBUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseInFragment(), ViewClickListener, OnLoadMoreListener, OnRefreshListener {

    companion object {
        /**
         * The getter builds a new HomeFragment on every access, so each read of instance yields a
         * separate fragment, not a shared one.
         */
        val instance: HomeFragment
            get() = HomeFragment()
    }

    /**
     * Both presenters are built with this fragment as their callback target; the URL branches in
     * onResultSuccess match the requests they send.
     */
    private lateinit var mPresenter: HomePresenter
    private lateinit var mUserPresenter: MyUserPresenter
    private var mAdapter: HomeAdapter? = null
    /**
     * One aggregate for the adapter: each reply fills its own section and the whole object is
     * handed to setHomeItemEntity again.
     */
    private var dataList: HomeDataList? = null

    /**
     * Stays true until querySeckillData runs once; while it is true, onRefresh does not reload the
     * seckill goods.
     */
    var firstQuerySeckill = true
    private var pageSize = "20"//分页
    /**
     * The two page counters are independent; onResultSuccess compares them with Config.INIT_PAGE
     * to decide between replacing and appending.
     */
    private var pageIndex1 = Config.INIT_PAGE//分页啊
    private var pageIndex2 = Config.INIT_PAGE//分页啊
    /**
     * Kept so that a banner click position can be mapped back to its ad; it stays null until
     * listAdCate returns a non-empty ad list.
     */
    private var adList: List<ListAdCateBean.Ad>? = null

    /**
     * 1 pages the recommend goods with pageIndex1, and any other value pages the Tbk goods with
     * pageIndex2; only event code 3 changes it, to 2, and nothing in this class sets it back to 1.
     */
    private var currentTag = 1//当前第几个页面

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here, before any view exists, so they are ready when onViewCreated fires the
        // first requests.
        mPresenter = HomePresenter(this)
        mUserPresenter = MyUserPresenter(this)
        dataList = HomeDataList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Banner>(R.id.banner)
            .setImageLoader(NewImageLoader()).setDelayTime(2000)
        mAdapter = HomeAdapter(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        setData()
        mAdapter?.setViewClickListener(this)
        // Clicks do nothing until adList has been loaded, because the lookup runs inside
        // adList?.let.
        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            adList?.let {
                if (it.get(position) != null) {
                    appCateJumpVal(it.get(position))
                }
            }
        }

        // Registered here and removed in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this)
        mPresenter.listAdCate("1")
        mPresenter.listNote()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // The first load goes through onRefresh with currentTag 1, so it asks for the first page
        // of recommend goods; seckill goods are skipped because firstQuerySeckill is still true.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the location label reflects the latest fix held by
        // LocationUtils.
        showLoc()
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        // The inner catch logs any parse or null error, and the outer finally stops both spinners
        // whichever request answered, even when parsing fails.
        try {
            try {
                if (url.contains("app_index/listRecommendGoods")) {
                    val bean = GsonUtil.instance.fromJson(obj, RecommendGoodsBean::class.java)
                    if (bean.data != null) {
                        // On the first page the list is replaced with a fresh mutable copy, and
                        // later pages are appended; after a refresh pageIndex1 is INIT_PAGE again,
                        // so stale items are dropped.
                        if (pageIndex1 == Config.INIT_PAGE) {
                            dataList?.data4 = bean.data?.toMutableList()
                        } else {
                            // If data4 was never set by a first page, the ?. skips addAll and
                            // these items are not shown.
                            dataList?.data4?.addAll(bean.data!!)
                        }
                        mAdapter?.apply {
                            setHomeItemEntity(dataList!!)
                        }
                    }
                } else if (url.contains("user/listNote")) {
                    val bean = GsonUtil.instance.fromJson(obj, NoticeListBean::class.java)
                    if (bean.data != null) {
                        dataList?.noticeList = bean.data!!
                        mAdapter?.apply {
                            setHomeItemEntity(dataList!!)
                        }
                    }
                } else if (url.contains("vaccine/isHave")) {
                    val bean = GsonUtil.getInstance().fromJson(obj, IsHaveBean::class.java)
                    if (bean.data != null) {
                        // A non-empty childs list opens the details screen, while an empty or null
                        // one opens VaccinationActivity.
                        val flag: Boolean? = bean?.data?.childs?.isNotEmpty()
                        if (flag == true) {
                            IntentBuilder.Builder(this.baseActivity, VaccinationAddDetailsActivity::class.java).startActivity()
                        } else {
                            IntentBuilder.Builder(this.baseActivity, VaccinationActivity::class.java).startActivity()
                        }
                    }
                } else if (url.contains("app_index/listAdCate")) {
                    val bean = GsonUtil.instance.fromJson(obj, ListAdCateBean::class.java)
                    if (bean?.data != null) {
                        // A null adList throws here and lands in the inner catch, which also skips
                        // the nav and activity sections of the same reply.
                        if (bean.data?.adList!!.isNotEmpty()) {
                            adList = bean.data?.adList
                            requireView().findViewById<Banner>(R.id.banner).setImages(bean.data?.adList).start()
                        }
                        if (bean.data?.appNavCateList!!.isNotEmpty()) {
                            dataList?.appCateList = bean.data?.appNavCateList
                            mAdapter?.apply {
                                setHomeItemEntity(dataList!!)
                            }
                        }

                        // Both activity lists are emptied before refilling, so repeated listAdCate
                        // replies do not pile up; only appActCateListOne receives the new entries.
                        dataList?.appActCateList?.clear()
                        dataList?.appActCateListOne?.clear()
                        if (bean.data?.appActCateList!!.isNotEmpty()) {
                            bean.data?.appActCateList?.forEach {
                                dataList?.appActCateListOne?.add(it)
                            }
                            mAdapter?.apply {
                                setHomeItemEntity(dataList!!)
                            }
                        }
                    }
                } else if (url.contains("app_index/listMiaoshaGoods")) {
                    val bean = GsonUtil.instance.fromJson(obj, SeckillBean::class.java)
                    if (bean?.data != null) {
                        // Seckill data goes straight to the adapter and is not kept in dataList.
                        mAdapter?.setSeckillData(bean)
                    }
                } else if (url.contains("app_index/listRecommendTbkGoods")) {
                    val bean = GsonUtil.instance.fromJson(obj, TicketGoodsBean::class.java)
                    if (bean.data != null) {
                        // The adapter gets mode 1 for the first Tbk page and 2 for later ones;
                        // what each mode does is decided inside HomeAdapter.
                        if (pageIndex2 == Config.INIT_PAGE) {
                            mAdapter?.setTicketGoodsData(bean, 1)
                        } else {
                            mAdapter?.setTicketGoodsData(bean, 2)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        } finally {
            // Both spinners are finished because this callback cannot tell whether a refresh or a
            // load-more was pending.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    //    Tag 点击事件跳转
    override fun onClickListener(tag: Int, code: String, obj: Any?) {
        // Icon and both module row types share one jump path; a payload that is not an AppCate
        // only shows a toast.
        if (tag == HomeItemEntity.TYPE_ICON || tag == HomeItemEntity.TYPE_MODULAR_THREE || tag == HomeItemEntity.TYPE_MODULAR) {
            if (obj is ListAdCateBean.AppCate) {
                appCateJumpVal(obj)
            } else {
                ToastUtils.showLong(
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                    "小哥哥们在努力开发中.."
                )
            }
        } else if (tag == HomeItemEntity.TYPE_NOTICE) {
            IntentBuilder.Builder(this.baseActivity, NoticeListActivity::class.java).startActivity()
        } else if (tag == HomeItemEntity.TYPE_LIST) {
            if (obj is RecommendGoodsBean.DataBean) {
                // Recommend-goods rows open their goods_url in the web view; other payload types
                // under TYPE_LIST are ignored.
                var url = obj.goods_url
                context?.let { it.startWebViewActivity(url) }
            }
        }
    }

    private fun appCateJumpVal(obj: ListAdCateBean.AppCate) {
        // Jump type "1" opens a web page, "2" goes to a native target through openJumpTarget, and
        // any other value shows a toast.
        if (TextUtils.equals(obj.app_cate_jump_type, "1")) {
            if (TextUtils.isEmpty(obj.app_cate_url).not()) {
                val splits = StringBuilder(obj.app_cate_url)
                if (obj.is_token == 1) {
                    // With is_token 1 the user token is appended as a query parameter: "page?x=1"
                    // becomes "page?x=1&token=…", while "page" becomes "page?token=…".
                    splits.append(if (obj.app_cate_url.contains("?")) "&" else "?").append(
                        "token="
                    ).append(UserUtils.getInstance().token)
                }
                // The RecyclerView is looked up only to get a Context for starting WebActivity.
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .also { view ->
                        IntentBuilder.Builder(view.context, WebActivity::class.java)
                            .putExtra("KEY", "1").putExtra("KEY_FOUR", obj.app_cate_name)
                            .putExtra("KEY_DATA", splits.toString())
                            .putExtra("KEY_TWO", obj.is_app_title).startActivity()
                    }
            } else {
                ToastUtils.showLong(
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                    "正在维护中.."
                )
            }
        } else if (TextUtils.equals(obj?.app_cate_jump_type, "2")) {
            openJumpTarget((obj?.app_cate_jump_val))
        } else {
            ToastUtils.showLong(
                requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                "小哥哥们在努力开发中.."
            )
        }
    }

    /**
     * Same routing as the AppCate overload, but for banner ads: the URL is passed without a token
     * and no title flag is sent.
     */
    private fun appCateJumpVal(obj: ListAdCateBean.Ad) {
        if (TextUtils.equals(obj.ad_jump_type, "1")) {
            if (TextUtils.isEmpty(obj.ad_url).not()) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .also { view ->
                        IntentBuilder.Builder(view.context, WebActivity::class.java)
                            .putExtra("KEY", "1").putExtra("KEY_FOUR", obj.ad_name)
                            .putExtra("KEY_DATA", obj.ad_url).startActivity()
                    }
            } else {
                ToastUtils.showLong(
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                    "正在维护中.."
                )
            }
        } else if (TextUtils.equals(obj?.ad_jump_type, "2")) {
            openJumpTarget((obj?.ad_jump_val))
        } else {
            ToastUtils.showLong(
                requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                "小哥哥们在努力开发中.."
            )
        }
    }

    private fun openJumpTarget(appCateJumpVal: String?) {
        // Codes "1", "3" and "4" post a sticky HomeIndex with code 0 and index 1, 2 and 3; the
        // other listed codes start an activity or a request, and any code not listed, such as "10"
        // or null, does nothing.
        var index = HomeIndex()
        when (appCateJumpVal) {
            "1" -> {
                index.code = 0
                index.index = 1
                // Being sticky, the event stays on the bus and also reaches subscribers that
                // register later.
                EventBus.getDefault().postSticky(index)
            }
            "2" -> {
                IntentBuilder.Builder(this.baseActivity, MembershipCenterActivity::class.java).startActivity()
            }
            "3" -> {
                index.code = 0
                index.index = 2
                EventBus.getDefault().postSticky(index)
            }
            "4" -> {
                index.code = 0
                index.index = 3
                EventBus.getDefault().postSticky(index)
            }
            "5" -> {
                IntentBuilder.Builder(this.baseActivity, TestHeightActivity::class.java).startActivity()
            }
            "6" -> {
                IntentBuilder.Builder(this.baseActivity, SafetyPeriodActivity::class.java).startActivity()
            }
            "7" -> {
                IntentBuilder.Builder(this.baseActivity, ExpectedChildbirthActivity::class.java).startActivity()
            }
            "8" -> {
                // No screen opens here; the vaccine/isHave branch of onResultSuccess chooses one
                // when the reply arrives.
                mUserPresenter.isHave()
            }
            "9" -> {
                IntentBuilder.Builder(this.baseActivity, ForgetRecordActivity::class.java).startActivity()
            }
            "11" -> {
                IntentBuilder.Builder(this.baseActivity, SecondHandActivity::class.java).startActivity()
            }
            "12" -> {
                IntentBuilder.Builder(baseActivity, CouponsActivity::class.java).startActivity()
            }
            "13" -> {
                IntentBuilder.Builder(baseActivity, CommunityHomeActivity::class.java).startActivity()
            }
            "14" -> {
                IntentBuilder.Builder(baseActivity, LifePayHomeActivity::class.java).startActivity()
            }
            "15" -> {
                IntentBuilder.Builder(baseActivity, ConvenienceToolsActivity::class.java).startActivity()
            }
        }
    }

    /**
     * A one-shot trigger: only the first call requests seckill goods, and from then on every
     * onRefresh reloads them.
     */
    fun querySeckillData() {
        if (firstQuerySeckill) {
            mPresenter.getSeckillGoods()
            firstQuerySeckill = false
        }
    }

    @Subscribe(priority = 6, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: HomeFragmentMessage) {
        // Code 1 reloads seckill goods, 2 opens a URL, 3 switches paging to the Tbk list and
        // refreshes it, and 4 hands the URL to TBUtils.jump; other codes are ignored.
        when (event.code) {
            1 -> {
                mPresenter.getSeckillGoods()
            }
            2 -> {
                activity?.startWebViewActivity(event.sUrl)
            }
            3 -> {//tb商品刷新标记
                // Set before the refresh so that it and every later refresh and load-more use
                // pageIndex2 and the Tbk request.
                currentTag = 2
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
            4 -> {
                event.sUrl?.let {
                    TBUtils.jump(requireActivity(), it)
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (currentTag == 1) {
            // The counter is raised before the request, so starting from INIT_PAGE the first
            // load-more asks for INIT_PAGE + 1; it stays raised even if that request fails.
            pageIndex1++
            mPresenter.listRecommendGoods(pageIndex1.toString(), pageSize)
        } else {
            pageIndex2++
            mPresenter.listRecommendTbkGoods(pageIndex2.toString(), pageSize)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (currentTag == 1) {
            // Resetting to INIT_PAGE is what makes the reply branch replace the list instead of
            // appending to it.
            pageIndex1 = Config.INIT_PAGE
            mPresenter.listRecommendGoods(pageIndex1.toString(), pageSize)
        } else {
            pageIndex2 = Config.INIT_PAGE
            mPresenter.listRecommendTbkGoods(pageIndex2.toString(), pageSize)
        }

        // Seckill goods join a refresh only after querySeckillData has run once.
        if (!firstQuerySeckill) {
            mPresenter.getSeckillGoods()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isRegistered check keeps a second unregister from throwing when the view is
        // destroyed more than once.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    private fun showLoc() {
        try {
            if (LocationUtils.getInstance()?.getTencentLocation() != null) {
                // The text is cleared first so an old place does not remain; then the city is set
                // and the district appended, so city "A" and district "B" give "AB", and a blank
                // city leaves only "B".
                requireView().findViewById<TextView>(R.id.location_tv)?.text = ""
                if (!StringUtils.isTrimEmpty(LocationUtils.getInstance()?.getTencentLocation()?.getCity())) {
                    requireView().findViewById<TextView>(R.id.location_tv)?.text = LocationUtils.getInstance()?.getTencentLocation()?.getCity()
                }
                if (!StringUtils.isTrimEmpty(LocationUtils.getInstance()?.getTencentLocation()?.getDistrict())) {
                    requireView().findViewById<TextView>(R.id.location_tv)?.text = requireView().findViewById<TextView>(R.id.location_tv)?.text.toString() + LocationUtils.getInstance()?.getTencentLocation()?.getDistrict()
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so a missing view or location leaves the label
            // unchanged instead of crashing.
            LogUtils.e(e.message)
        }
    }

    /**
     * 温度
     */
    fun setWeather(bean: WeatherBean) {
        // The location is refreshed too, so both labels update together; the text is the
        // temperature then the type, so wendu 25 with type "Sunny" shows "25℃ Sunny", and each
        // call replaces the click listener that opens tianqi_url.
        showLoc()
        requireView().findViewById<TextView>(R.id.tv_weather)?.text = "${bean.data.wendu}℃ ${bean.data.type}"
        requireView().findViewById<TextView>(R.id.tv_weather)?.setOnClickListener {
            IntentBuilder.Builder(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, WebActivity::class.java).putExtra("KEY", "1")
                .putExtra("KEY_FOUR", "天气预报").putExtra("KEY_DATA", bean.data.tianqi_url)
                .startActivity()
        }
    }

    private fun setData() {
    }
}
