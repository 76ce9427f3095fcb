/*
 * Declares the Retrofit endpoints of one community-management HTTP API, all served by the same
 * appapi.php script with the controller and action fixed as the c and a query parameters in each
 * path. Retrofit builds each call by appending the @Query arguments to that path and, for the
 * @FormUrlEncoded methods, by putting the @Field arguments into a form body; the multipart method
 * sends a list of parts. Every method returns an Observable of the raw ResponseBody, so nothing is
 * sent until a caller subscribes, and callers must parse the body themselves. Every argument is a
 * String, including amounts, ids and paging values.
 */
package com.mellelor.presenter.wanjia.sverice

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface CommunityService {

    /**
     * Only the password goes in the form body; phone, client, language, app type and version are
     * placed in the URL query string.
     */
    @FormUrlEncoded
    @POST("/appapi.php?c=Login&a=login")
    fun userLogin(@Query("client") client: String, @Query("phone") phone: String, @Field("passwd") passwd: String,
                                       @Query("now_lang") now_lang: String, @Query("app_type") app_type: String, @Query("app_version") app_version: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=village_newslist")
    fun getNoticeList(@Query("village_id") village_id: String, @Query("cat_id") cat_id: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=village_news")
    fun getNoticeDetail(@Query("village_id") village_id: String, @Query("news_id") news_id: String):Observable<ResponseBody>

    /**
     * The money and type values are sent exactly as the caller formats them, because the API takes
     * them as plain strings.
     */
    @GET("/appapi.php?c=HouseApi&a=aliapp_pay")
    fun propertyFeePay(@Query("ticket") ticket: String, @Query("village_id") village_id: String,
                                 @Query("pigcms_id") pigcms_id: String, @Query("type") type: String, @Query("money") money: String):Observable<ResponseBody>

    @GET("/appapi.php?c=Login&a=get_user_info")
    fun getUserInfo(@Query("ticket") ticket: String):Observable<ResponseBody>

    /**
     * This call creates a repair request but uses GET, so the content text and the pic value are
     * encoded into the URL.
     */
    @GET("/appapi.php?c=HouseApi&a=village_my_repair")
    fun addRepair(@Query("content") content: String, @Query("pic") pic: String,
                          @Query("village_id") village_id: String, @Query("ticket") ticket: String,@Query("type") type: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=village_my_repair_detail")
    fun getRepairDetail(@Query("village_id") village_id: String, @Query("ticket") ticket: String,
                     @Query("id") id: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=village_my_repairlist")
    fun getRepairList(@Query("village_id") village_id: String, @Query("ticket") ticket: String,
                     @Query("type") type: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=my_village_list")
    fun getHouseList(@Query("ticket") ticket: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=village_note_newslist")
    fun getHomeNewsList(@Query("village_id") village_id: String):Observable<ResponseBody>

    @GET("/appapi.php?c=HouseApi&a=village_pay")
    fun getPropertyFee(@Query("ticket") ticket: String, @Query("village_id") village_id: String,
                       @Query("pigcms_id") pigcms_id: String):Observable<ResponseBody>

    /**
     * Paging is set by page_index and page_size, both passed as strings.
     */
    @GET("/appapi.php?c=HouseApi&a=village_my_paylists")
    fun getPayList(@Query("ticket") ticket: String, @Query("village_id") village_id: String,
                   @Query("type") type: String, @Query("page_index") page_index: String,
                   @Query("page_size") page_size: String):Observable<ResponseBody>

    /**
     * All five values go in the form-encoded body, and none of them go in the URL.
     */
    @FormUrlEncoded
    @POST("/appapi.php?c=HouseApi&a=village_comment")
    fun comment(@Field("ticket") ticket: String, @Field("pigcms_id") pigcms_id: String, @Field("comment") comment: String, @Field("score") score: String, @Field("pic") pic: String):Observable<ResponseBody>

    /**
     * Each MultipartBody.Part in the list becomes one part of the request, so callers set each
     * part's name and media type when they build it.
     */
    @Multipart
    @POST("/appapi.php?c=HouseApi&a=image_house_multi")
    fun uploadMultiPic(@Part
                       file: List<MultipartBody.Part>//文件

    ): Observable<ResponseBody>

}
