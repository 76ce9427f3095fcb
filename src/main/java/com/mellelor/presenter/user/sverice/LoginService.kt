/*
 * Declares the Retrofit endpoints for account and identity requests, each returning the raw
 * ResponseBody in an RxJava Observable. Most values go in the URL query string. The three
 * @FormUrlEncoded methods send only their password argument as a form field, and the two upload
 * methods send multipart bodies.
 */
package com.mellelor.presenter.user.sverice

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface LoginService {
    @FormUrlEncoded
    @POST("user/findPwd")
    fun userFindpwd(@Query("mobile") mobile: String, @Query("sms_code") sms_code: String, @Field("new_pwd") new_pwd: String, @Query("type") type: String):Observable<ResponseBody>

    @FormUrlEncoded
    @POST("user/login")
    fun userLogin(@Query("mobile") mobile: String, @Field("userPwd") userPwd: String, @Query("smsCode") smsCode: String, @Query("loginType") loginType: String):Observable<ResponseBody>

    @POST("user/wxLogin")
    fun userWexinLogin(@Query("code") code: String):Observable<ResponseBody>

    @FormUrlEncoded
    @POST("user/register")
    fun userRegister(@Query("mobile")
                     mobile: String,
                     @Query("sms_code") sms_code: String,
                     @Field("pwd") pwd: String,
                     @Query("wx_openid") wx_openid: String,
                     @Query("wx_code") wx_code: String,
                     @Query("type") type: String):Observable<ResponseBody>

    @POST("user/getUser")
    fun user(@Query("token") token: String, @Query("type") type: String):Observable<ResponseBody>

    @POST("sms/sendSms")
    fun sendSms(@Query("phone") phone: String, @Query("type") type: String):Observable<ResponseBody>

    @POST("user/updateUser")
    fun updateUser(@Query("token") token: String, @Query("mobile") mobile: String, @Query("sms_code") sms_code: String, @Query("type") type: String):Observable<ResponseBody>

    /**
     * Shares its path with the four-argument updateUser. Kotlin tells the two overloads apart by
     * their parameter lists, and the one the caller picks decides which fields reach
     * user/updateUser.
     */
    @POST("user/updateUser")
    fun updateUser(@Query("token") token: String, @Query("head_img") head_img: String, @Query("birthday") birthday: String,
                   @Query("nickname") nickname: String, @Query("sex") sex: String, @Query("type") type: String):Observable<ResponseBody>

    @Multipart
    @POST("user/uploadPic")
    fun uploadPic(@Part("token")
                          token: RequestBody,//token
                          @Part("module")
                          module: RequestBody,
                          @Part
                          file: MultipartBody.Part//文件

    ): Observable<ResponseBody>

    /**
     * Each MultipartBody.Part in the list becomes a separate part of a single request, so an empty
     * list sends only token and module.
     */
    @Multipart
    @POST("user/uploadMultiPic")
    fun uploadMultiPic(@Part("token")
                  token: RequestBody,//token
                  @Part("module")
                  module: RequestBody,
                  @Part
                  file: List<MultipartBody.Part>//文件

    ): Observable<ResponseBody>

    @POST("user/cancelUser")
    fun cancelUser(@Query("token")token: String):Observable<ResponseBody>

    @POST("user/checkOriginalMobile")
    fun checkOriginalMobile(@Query("mobile")mobile: String,@Query("sms_code") sms_code: String):Observable<ResponseBody>

    @POST("user/checkTokenExpire")
    fun checkTokenExpire(@Query("token")token: String):Observable<ResponseBody>

    @POST("identify/identifyInfo")
    fun identifyInfo(@Query("token")token: String):Observable<ResponseBody>

    @POST("identify/checkIDCard")
    fun checkIDCard(@Query("token")token: String, @Query("real_name")real_name: String,
                    @Query("card_no")card_no: String, @Query("card_front_pic")card_front_pic: String,
                    @Query("card_rear_pic")card_rear_pic: String):Observable<ResponseBody>

    @POST("identify/checkFaceIDCard")
    fun checkFaceIDCard(@Query("token")token: String, @Query("authen_id")authen_id: String,
                    @Query("card_face_pic")card_face_pic: String):Observable<ResponseBody>

    @POST("user/getAppUpdate")
    fun userAppUpdate(@Query("token")token: String, @Query("type")type: String):Observable<ResponseBody>
}
