/*
 * Declares the Retrofit endpoints that FindPresenter calls. Each returns an RxJava Observable of
 * the raw ResponseBody, which leaves parsing to the subscriber. Every call except getTotal is a
 * POST, yet all of them send their values as URL query parameters through @Query or @QueryMap,
 * with none placed in a request body. The token is nullable on every method that takes it as its
 * own parameter, and Retrofit leaves out a @Query parameter whose value is null.
 */
package com.mellelor.presenter.find.service

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Method names and paths do not always match: for example, listDynamicSecond maps to
 * listSecondhandGoods and myDynamicSecond to mySecondhandGoodsList, so search by path when tracing
 * a server call.
 */
interface FindService {
    /**
     * Only token and type are nullable here. Keyword and the paging values are non-null Strings,
     * so Kotlin callers cannot pass null for them.
     */
    @POST("dynamic/listDynamic")
    fun listDynamic(@Query("token") token: String?, @Query("type") type: String?, @Query("keyword") keyword: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String, @Query("dyna_cate_id") dyna_cate_id: String): Observable<ResponseBody>
    /**
     * Images, area and tags each travel as a single string in the URL; how several values are
     * joined is set by whoever fills AddDynamicParameter.
     */
    @POST("dynamic/addDynamic")
    fun addDynamic(@Query("token") token: String?, @Query("dyna_desc") dyna_desc: String, @Query("dyna_images") dyna_images: String, @Query("dyna_area") dyna_area: String, @Query("dyna_tags") dyna_tags: String, @Query("is_anonymous") is_anonymous: String, @Query("dyna_cate_id") dyna_cate_id: String): Observable<ResponseBody>
    @POST("dynamic/upvote")
    fun upVote(@Query("token") token: String?, @Query("dyna_id") dyna_id: String, @Query("is_upvote") is_upvote: String): Observable<ResponseBody>
    @POST("dynamic/listCate")
    fun listCate(@Query("token") token: String?): Observable<ResponseBody>
    @POST("dynamic/comment")
    fun comment(@Query("token") token: String?, @Query("dyna_id") dyna_id: String, @Query("eval_desc") eval_desc: String): Observable<ResponseBody>
    @POST("dynamic/myDynamic")
    fun myDynamic(@Query("token") token: String?, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    @POST("dynamic/dynamicDetail")
    fun dynamicDetail(@Query("token") token: String?, @Query("dyna_id") dyna_id: String): Observable<ResponseBody>
    @POST("dynamic/report")
    fun report(@Query("token") token: String?, @Query("dyna_id") dyna_id: String, @Query("report_desc") report_desc: String): Observable<ResponseBody>
    @POST("dynamic/listComment")
    fun listComment(@Query("token") token: String?, @Query("dyna_id") dyna_id: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    @POST("dynamic/delDynamic")
    fun delDynamic(@Query("token") token: String?, @Query("dyna_id") dyna_id: String): Observable<ResponseBody>
    /**
     * The only GET, and it carries nothing but the token.
     */
    @GET("news/getTotal")
    fun getTotal(@Query("token") token: String?): Observable<ResponseBody>

    /////////////////////二手///////////////////////
    @POST("secondhand_goods/listSecondhandGoods")
    fun listDynamicSecond(@QueryMap  map: @JvmSuppressWildcards Map<String, Any?>): Observable<ResponseBody>

    @POST("secondhand_goods/addSecondhandGoods")
    fun addDynamicSecond(@QueryMap map: @JvmSuppressWildcards Map<String, Any?>): Observable<ResponseBody>
    /**
     * The second-hand upvote takes the same three values as upVote, with sechand_id in place of
     * dyna_id.
     */
    @POST("secondhand_goods/upvote")
    fun upVoteSecond(@Query("token") token: String?, @Query("sechand_id") sechand_id: String, @Query("is_upvote") is_upvote: String): Observable<ResponseBody>
    @POST("secondhand_goods/listCate")
    fun listCateSecond(@Query("token") token: String?): Observable<ResponseBody>
    @POST("secondhand_goods/comment")
    fun commentSecond(@Query("token") token: String?, @Query("sechand_id") sechand_id: String, @Query("eval_desc") eval_desc: String): Observable<ResponseBody>
    @POST("secondhand_goods/mySecondhandGoodsList")
    fun myDynamicSecond(@Query("token") token: String?, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    @POST("secondhand_goods/secondhandGoodsDetail")
    fun dynamicDetailSecond(@Query("token") token: String?, @Query("sechand_id") sechand_id: String): Observable<ResponseBody>
    @POST("secondhand_goods/report")
    fun reportSecond(@Query("token") token: String?, @Query("sechand_id") sechand_id: String, @Query("report_desc") report_desc: String): Observable<ResponseBody>
    @POST("secondhand_goods/listComment")
    fun listCommentSecond(@Query("token") token: String?, @Query("sechand_id") sechand_id: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    /**
     * Takes only the token and sechand_id; FindPresenter shows progress before calling it.
     */
    @POST("secondhand_goods/delSecondhandGoods")
    fun delDynamicSecond(@Query("token") token: String?, @Query("sechand_id") sechand_id: String): Observable<ResponseBody>
}
