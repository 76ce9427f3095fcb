/*
 * Declares Retrofit endpoints, each of which returns the raw ResponseBody inside an RxJava
 * Observable, so callers parse the JSON themselves. Paths are relative and resolve against the
 * base URL of whichever Retrofit instance builds the service. Every argument is a @Query value,
 * for GET and POST alike. The values therefore travel URL-encoded in the query string, and no
 * method here sends form fields or a body object.
 */
package com.mellelor.presenter.user.sverice

import com.mellelor.base.ApiUrl
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeService {

    /**
     * Here page_size comes before page_index, as it does in getSearchWordByKey, newsListOrder and
     * listNotice. list99Goods, listRecommendTbkGoods, listRecommendGoods, getSeckillGoods and
     * listServiceNews put them the other way round. Because all of them are Strings, a swapped
     * call still compiles.
     */
    @GET("news/listInteract")
    fun listInteract(@Query("token") token: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    @GET("user/addSuggest")
    fun addSuggest(@Query("token") token: String, @Query("sugg_type") sugg_type: String, @Query("sugg_file_path") sugg_file_path: String, @Query("sugg_desc") sugg_desc: String): Observable<ResponseBody>

    /**
     * Takes no parameters, so no token is sent; the same holds for getTBGoodsCate, listNote and
     * listGoods.
     */
    @GET("user/listSuggestType")
    fun listSuggestType(): Observable<ResponseBody>

    @GET("user/listNewsCate")
    fun listNewsCate(@Query("city_key") city_key: String): Observable<ResponseBody>

    /**
     * news_cate_id is an Int, and Retrofit writes its decimal text into the query, so 7 becomes
     * news_cate_id=7. getTBGoodsList and getNewsInfo work the same way.
     */
    @GET("user/listNews")
    fun listNews(@Query("news_cate_id") news_cate_id: Int, @Query("city_key") city_key: String): Observable<ResponseBody>

    @GET("user/listTbkgoodsCate")
    fun getTBGoodsCate(): Observable<ResponseBody>

    @GET("user/listTbkGoods")
    fun getTBGoodsList(@Query("category_id") category_id: Int): Observable<ResponseBody>

    @GET("user/list99TbkGoods")
    fun list99Goods(@Query("category_id") category_id: String, @Query("page_index") page_index: String, @Query("page_size") page_size: String): Observable<ResponseBody>

    @POST("app_index/listRecommendTbkGoods")
    fun listRecommendTbkGoods(@Query("page_index") page_index: String, @Query("page_size") page_size: String): Observable<ResponseBody>

    @POST("user/getUserSearchWord")
    fun getSearchWord(@Query("token") token: String): Observable<ResponseBody>

    @GET("user/getMatchSearchKey")
    fun getSearchWordByKey(@Query("keywords") keywords: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    @GET("news/readTotal")
    fun readTotal(@Query("token") token: String): Observable<ResponseBody>

    @GET("news/viewMessage")
    fun viewMessage(@Query("token") token: String, @Query("msg_id") msg_id: String): Observable<ResponseBody>

    @GET("user/listNote")
    fun listNote(): Observable<ResponseBody>

    @GET("user/saveSearchWord")
    fun addSearchWord(@Query("token") token: String, @Query("keywords") keywords: String): Observable<ResponseBody>

    @POST("user/clearUserSearchWord")
    fun clearSearchWord(@Query("token") token: String): Observable<ResponseBody>

    @GET("user/getServiceNewsInfo")
    fun getServiceNewsInfo(@Query("id") id: String): Observable<ResponseBody>

    @GET("user/getNoteInfo")
    fun getNoteInfo(@Query("note_id") note_id: String): Observable<ResponseBody>

    /**
     * The path comes from ApiUrl.LIST_GOODS, which must be a compile-time constant to appear in an
     * annotation.
     */
    @GET(ApiUrl.LIST_GOODS)
    fun listGoods(): Observable<ResponseBody>

    @GET("user/getNewsInfo")
    fun getNewsInfo(@Query("news_id") news_id: Int): Observable<ResponseBody>

    @POST("app_index/listRecommendNews")
    fun listRecommendNews(@Query("city_key") city_key: String): Observable<ResponseBody>

    @GET("news/listOrder")
    fun newsListOrder(@Query("token") token: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    @GET("app_index/listAdCate")
    fun listAdCate(@Query("ad_type") ad_type: String, @Query("city_key") city_key: String): Observable<ResponseBody>

    @GET("app_index/getWeather")
    fun getWeather(@Query("lng_lat") lng_lat: String): Observable<ResponseBody>

    @POST("app_index/listRecommendGoods")
    fun listRecommendGoods(@Query("page_index") page_index: String, @Query("page_size") page_size: String): Observable<ResponseBody>

    @GET("app_index/listMiaoshaGoods")
    fun getSeckillGoods(@Query("page_index") page_index: String, @Query("page_size") page_size: String): Observable<ResponseBody>

    @GET("user/listServiceNews")
    fun listServiceNews(@Query("city_key") city_key: String, @Query("page_index") page_index: String, @Query("page_size") page_size: String): Observable<ResponseBody>

    @GET("news/listNotice")
    fun listNotice(@Query("token") token: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>
}
