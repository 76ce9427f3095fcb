/*
 * Home, message, news, goods, suggestion and search screens use these methods to start their
 * requests. Every method follows one pattern: it optionally shows the view's progress indicator,
 * calls the matching HomeService endpoint, applies the shared compose() transformer from
 * BasePresenter, and subscribes a StringCallBack built from the same view and a tag string. Calls
 * that act for the signed-in user read the token from UserUtils when the method runs, so a token
 * saved later is picked up by later calls. Each method returns nothing, and the result reaches the
 * view through the callback.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.base.ApiUrl
import com.mellelor.presenter.user.sverice.HomeService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

/**
 * The endpoint from Config and the caller's view go to BasePresenter. The field below is
 * initialised after that superclass constructor has run, so getService can rely on the base
 * set-up.
 */
class HomePresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    /**
     * This HomeService proxy is created once per presenter and shared by every request method. It
     * is internal, so other code in the module can also call the service directly.
     */
    internal var mPresenter: HomeService = getService(HomeService::class.java)

    /**
     * 推荐商品列表
     */
    fun listRecommendGoods(page_index: String, page_size: String) {
        // Progress is shown before the request starts. Methods further down that skip this call
        // run without any indicator.
        baseView.showProgress()
        mPresenter.listRecommendGoods(page_index, page_size)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "app_index/listRecommendGoods"))
    }

    /**
     * 推荐淘宝商品列表
     */
    fun listRecommendTbkGoods(page_index: String, page_size: String) {
        baseView.showProgress()
        mPresenter.listRecommendTbkGoods(page_index, page_size)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "app_index/listRecommendTbkGoods"))
    }

    /**
     * 推荐新闻列表
     */
    fun listRecommendNews() {
        baseView.showProgress()
        // The fixed string "chongqing" is always passed here, so callers cannot request another
        // value through this method.
        mPresenter.listRecommendNews("chongqing")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "app_index/listRecommendNews"))
    }

    /**
     * 好物告知列表
     */
    fun listNote() {
        baseView.showProgress()
        mPresenter.listNote()
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listNote"))
    }

    /**
     * 获得好物信息
     */
    fun getNoteInfo(note_id: String) {
        baseView.showProgress()
        mPresenter.getNoteInfo(note_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getNoteInfo"))
    }

    /**
     * 积分商品列表
     */
    fun listGoods() {
        baseView.showProgress()
        // Unlike its neighbours, the callback tag comes from the ApiUrl.LIST_GOODS constant rather
        // than an inline string.
        mPresenter.listGoods()
                .compose(compose())
                .subscribe(StringCallBack(baseView, ApiUrl.LIST_GOODS))
    }

    /**
     * 广告分类
     */
    fun listAdCate(ad_type: String) {
        baseView.showProgress()
        // Only ad_type comes from the caller. The second argument is the same fixed "chongqing"
        // used by the news methods.
        mPresenter.listAdCate(ad_type, "chongqing")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "app_index/listAdCate"))
    }

    //秒杀列表
    fun getSeckillGoods() {
        // No progress is shown here, and both service arguments are the fixed strings "1" and "2"
        // rather than caller input.
        mPresenter.getSeckillGoods("1", "2")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "app_index/listMiaoshaGoods"))
    }

    //获取天气
    fun getWeather(lng_lat: String) {
        baseView.showProgress()
        mPresenter.getWeather(lng_lat)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "app_index/getWeather"))
    }

    /**
     * 99元区
     */
    fun list99Goods(category_id: String, page_index: String, page_size: String) {
        baseView.showProgress()
        // Its callback tag, "user/list99TbkGoods", does not follow the method name. Code matching
        // on the tag must use this exact string.
        mPresenter.list99Goods(category_id, page_index, page_size)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/list99TbkGoods"))
    }

    /**
     * 生活服务新闻列表
     */
    fun listServiceNews(page_index: String, page_size: String) {
        baseView.showProgress()
        // The fixed "chongqing" goes first, ahead of the caller's paging values.
        mPresenter.listServiceNews("chongqing", page_index, page_size)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listServiceNews"))
    }

    /**
     * 生活服务新闻详情
     */
    fun getServiceNewsInfo(id: String) {
        baseView.showProgress()
        mPresenter.getServiceNewsInfo(id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getServiceNewsInfo"))
    }

    /**
     * 投诉建议类型
     */
    fun listSuggestType() {
        baseView.showProgress()
        mPresenter.listSuggestType()
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listSuggestType"))
    }

    /**
     * 提交投诉建议
     */
    fun addSuggest(sugg_type: String, sugg_file_path: String, sugg_desc: String) {
        baseView.showProgress()
        // The token is read from UserUtils on each call and is placed before the three suggestion
        // fields.
        mPresenter.addSuggest(UserUtils.getInstance().token, sugg_type, sugg_file_path, sugg_desc)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/addSuggest"))
    }

    /**
     *  互动消息
     */
    fun listInteract(page_size: String, page_index: String) {
        baseView.showProgress()
        // Both the parameters and the service call take page_size before page_index, the reverse
        // of the paging methods above. Callers must follow this order.
        mPresenter.listInteract(UserUtils.getInstance().token, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "news/listInteract"))
    }

    /**
     * 订单消息
     */
    fun newsListOrder(page_size: String, page_index: String) {
        // From here to the end of the class, no method calls showProgress. The view gets no
        // indicator for these requests.
        mPresenter.newsListOrder(UserUtils.getInstance().token, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "news/listOrder"))
    }

    /**
     * 系统通知
     */
    fun listNotice(page_size: String, page_index: String) {
        mPresenter.listNotice(UserUtils.getInstance().token, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "news/listNotice"))
    }

    /**
     * 消息未读总数
     */
    fun readTotal() {
        // Only the stored token is sent, so the unread total depends entirely on whichever user
        // UserUtils holds.
        mPresenter.readTotal(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "news/readTotal"))
    }

    /**
     * 消息阅读
     */
    fun viewMessage(msg_id: String) {
        mPresenter.viewMessage(UserUtils.getInstance().token, msg_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "news/viewMessage"))
    }

    /**
     *  新闻分类
     */
    fun listNewsCate() {
        mPresenter.listNewsCate("chongqing")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listNewsCate"))
    }

    /**
     * 新闻列表
     */
    fun listNews(news_cate_id: Int) {
        // news_cate_id is an Int here, unlike the String ids elsewhere, and it goes first, before
        // the fixed "chongqing".
        mPresenter.listNews(news_cate_id, "chongqing")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listNews"))
    }

    /**
     * 新闻详情
     */
    fun getNewsInfo(news_id: Int) {
        mPresenter.getNewsInfo(news_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getNewsInfo"))
    }

    /**
     * 获取淘宝商品分类
     */
    fun getTBGoodsCate() {
        // Its tag, "user/listTbkgoodsCate", differs in spelling and case from the method name.
        mPresenter.getTBGoodsCate()
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listTbkgoodsCate"))
    }

    /**
     * 获取淘宝商品分类列表
     */
    fun getTBGoodsList(category_id: Int) {
        mPresenter.getTBGoodsList(category_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/listTbkGoods"))
    }

    //用户搜索
    /**
     * 获取用户搜索词
     */
    fun getSearchWord() {
        mPresenter.getSearchWord(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getUserSearchWord"))
    }

    /**
     * 通过搜索词获取模糊结果
     */
    fun getSearchWordByKey(keywords: String, page_size: String, page_index: String) {
        // No token is sent with this lookup, unlike the other search calls. Keyword matching is
        // therefore not tied to the stored user.
        mPresenter.getSearchWordByKey(keywords, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getMatchSearchKey"))
    }

    /**
     * 添加搜索词
     */
    fun addSearchWord(keywords: String) {
        // Saves keywords under the current token. It is the counterpart to getSearchWord, which
        // reads them back.
        mPresenter.addSearchWord(UserUtils.getInstance().token, keywords)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/saveSearchWord"))
    }

    /**
     * 清空搜索词
     */
    fun clearSearchWord() {
        // Sends only the token, so it clears whatever search words belong to the user UserUtils
        // currently holds.
        mPresenter.clearSearchWord(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/clearUserSearchWord"))
    }
}
