/*
 * Sends the "dynamic" and "secondhand_goods" requests on behalf of a BaseView. Each public method
 * reads the current token from UserUtils and calls the matching FindService method. It then
 * applies BasePresenter's compose() transformer and subscribes a StringCallBack bound to the same
 * view, labelled with a path string. Most methods pass their arguments to the service as separate
 * query values, while listDynamicSecond and addDynamicSecond first build an ordered map. No state
 * is kept beyond the shared service, so the methods can be called in any order and any number of
 * times, each starting a new request.
 */
package com.mellelor.presenter.find

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.find.AddDynamicParameter
import com.mellelor.bean.find.AddSecondParameter
import com.mellelor.presenter.find.service.FindService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

/**
 * Takes the view that every StringCallBack and both showProgress calls report to, and hands
 * Config.ENDPOINT to BasePresenter along with it.
 */
class FindPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {

    /**
     * Created once when the presenter is constructed, so every method below shares this one
     * FindService instance obtained through BasePresenter's getService.
     */
    private val mPresenter: FindService = getService(FindService::class.java)

    /**
     * All arguments are strings passed through unchanged, so paging values such as page_size "10"
     * and page_index "2" reach the server as that exact text; no checks are made here.
     */
    fun listDynamic(type: String, keyword: String, page_size: String, page_index: String, dyna_cate_id: String) {
        // The token is read again on each call rather than cached, so a token changed in UserUtils
        // takes effect on the next request. In every method of this class, the label given to
        // StringCallBack is the same text as the endpoint path declared for that call in
        // FindService.
        mPresenter.listDynamic(UserUtils.getInstance().token, type, keyword, page_size, page_index, dyna_cate_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/listDynamic"))
    }

    fun addDynamic(mParameter: AddDynamicParameter) {
        // Unpacks the AddDynamicParameter fields into the service's separate query arguments in
        // the order FindService declares them, so a new field needs a matching argument here and
        // in the service.
        mPresenter.addDynamic(UserUtils.getInstance().token, mParameter.dyna_desc, mParameter.dyna_images, mParameter.dyna_area, mParameter.dyna_tags, mParameter.is_anonymous, mParameter.dyna_cate_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/addDynamic"))
    }
    /**
     * Forwards dyna_id and is_upvote as given, with no check on either value.
     */
    fun upVote(dyna_id: String, is_upvote: String) {
        mPresenter.upVote(UserUtils.getInstance().token, dyna_id, is_upvote)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/upvote"))
    }

    fun listCate() {
        mPresenter.listCate(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/listCate"))
    }

    fun comment(dyna_id: String, eval_desc: String) {
        mPresenter.comment(UserUtils.getInstance().token, dyna_id, eval_desc)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/comment"))
    }

    fun myDynamic(page_size: String, page_index: String) {
        mPresenter.myDynamic(UserUtils.getInstance().token, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/myDynamic"))
    }

    fun dynamicDetail(dyna_id: String) {
        mPresenter.dynamicDetail(UserUtils.getInstance().token, dyna_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/dynamicDetail"))
    }

    fun report(dyna_id: String, report_desc: String) {
        mPresenter.report(UserUtils.getInstance().token, dyna_id, report_desc)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/report"))
    }

    /**
     * Comment paging uses the same page_size and page_index strings as the list calls, scoped to
     * one dyna_id.
     */
    fun listComment(dyna_id: String, page_size: String, page_index: String) {
        mPresenter.listComment(UserUtils.getInstance().token, dyna_id, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/listComment"))
    }

    /// 删除我的动态

    fun delDynamic(dyna_id: String) {
        // Progress is shown before the request is built and subscribed, and only the two delete
        // methods do this; this class never hides it itself.
        baseView.showProgress()
        mPresenter.delDynamic(UserUtils.getInstance().token, dyna_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "dynamic/delDynamic"))
    }

    /**
     * Uses a news path rather than a dynamic one, and it is the only request here that the service
     * sends as a GET.
     */
    fun getTotal() {
        mPresenter.getTotal(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "news/getTotal"))
    }

    ///////////////////////二手//////////////////////

    fun listDynamicSecond(type: String, keyword: String, page_size: String, page_index: String, sechand_cate_id: String) {
        // A LinkedHashMap keeps insertion order, so the query string follows these lines. For
        // example, with keyword "phone", type "1", page_size "10", page_index "1" and
        // sechand_cate_id "3" it reads
        // token=…&keyword=phone&type=1&page_size=10&page_index=1&sechand_cate_id=3, with keyword
        // before type although the method takes type first.
        val map = LinkedHashMap<String, Any?>()
        map["token"] = UserUtils.getInstance().token
        map["keyword"] = keyword
        map["type"] = type
        map["page_size"] = page_size
        map["page_index"] = page_index
        map["sechand_cate_id"] = sechand_cate_id
        mPresenter.listDynamicSecond(map)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/listSecondhandGoods"))
    }

    fun addDynamicSecond(mParameter: AddSecondParameter) {
        // Copies all ten AddSecondParameter fields plus the token into the map in a fixed order.
        // Because the values are typed Any?, Retrofit sends each one as its string form, whatever
        // type the parameter class gives it.
        val map = LinkedHashMap<String, Any?>()
        map["token"] = UserUtils.getInstance().token
        map["sechand_name"] = mParameter.sechand_name
        map["orig_price"] = mParameter.orig_price
        map["goods_price"] = mParameter.goods_price
        map["newold"] = mParameter.newold
        map["sechand_desc"] = mParameter.sechand_desc
        map["sechand_images"] = mParameter.sechand_images
        map["sechand_area"] = mParameter.sechand_area
        map["sechand_tags"] = mParameter.sechand_tags
        map["is_anonymous"] = mParameter.is_anonymous
        map["sechand_cate_id"] = mParameter.sechand_cate_id
        mPresenter.addDynamicSecond(map)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/addSecondhandGoods"))
    }
    /**
     * From here the second-hand methods mirror the dynamic ones one to one, with sechand_id in
     * place of dyna_id and secondhand_goods paths.
     */
    fun upVoteSecond(sechand_id: String, is_upvote: String) {
        mPresenter.upVoteSecond(UserUtils.getInstance().token, sechand_id, is_upvote)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/upvote"))
    }

    fun listCateSecond() {
        mPresenter.listCateSecond(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/listCate"))
    }

    fun commentSecond(sechand_id: String, eval_desc: String) {
        mPresenter.commentSecond(UserUtils.getInstance().token, sechand_id, eval_desc)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/comment"))
    }

    /**
     * Carries no item or user id, so the token is the only identity sent.
     */
    fun myDynamicSecond(page_size: String, page_index: String) {
        mPresenter.myDynamicSecond(UserUtils.getInstance().token, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/mySecondhandGoodsList"))
    }

    fun dynamicDetailSecond(sechand_id: String) {
        mPresenter.dynamicDetailSecond(UserUtils.getInstance().token, sechand_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/secondhandGoodsDetail"))
    }

    fun reportSecond(sechand_id: String, report_desc: String) {
        mPresenter.reportSecond(UserUtils.getInstance().token, sechand_id, report_desc)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/report"))
    }

    fun listCommentSecond(sechand_id: String, page_size: String, page_index: String) {
        mPresenter.listCommentSecond(UserUtils.getInstance().token, sechand_id, page_size, page_index)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/listComment"))
    }

    /// 删除我的二手商品

    fun delDynamicSecond(sechand_id: String) {
        // Same pattern as delDynamic: progress first, then the request.
        baseView.showProgress()
        mPresenter.delDynamicSecond(UserUtils.getInstance().token, sechand_id)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "secondhand_goods/delSecondhandGoods"))
    }
}
