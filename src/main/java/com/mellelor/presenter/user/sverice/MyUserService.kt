package com.mellelor.presenter.user.sverice

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Vaccine, memo and address calls. The tree names no parameters for these paths, so they take the
 * names of the bean fields they fill: baby_id, nickname, birthday ("yyyy-MM-dd"), sex ("1" boy,
 * "2" girl); memo_id, memo_name, memo_desc, solarstarttime ("yyyy-MM-dd[ HH:mm]", "" = no time),
 * note_type ("0"/"2"/"4"/"6"/"8"), repeat_num ("1" = yearly, else "0"); year, month ("" = all);
 * keywords, start_time, end_time ("yyyy-MM-dd", "" = open); address_id, contact_name,
 * contact_tel, province, city, area, address, def_flag ("1" = default). "" for baby_id, memo_id or
 * address_id means none (vaccineInfo: the first child; operateBaby/operateAddress: a new one).
 */
interface MyUserService {
    @POST("vaccine/isHave")
    fun isHave(@Query("token") token: String): Observable<ResponseBody>

    @POST("vaccine/vaccineInfo")
    fun vaccineInfo(@Query("token") token: String, @Query("baby_id") baby_id: String): Observable<ResponseBody>

    @POST("vaccine/operateBaby")
    fun operateBaby(@Query("token") token: String, @Query("baby_id") baby_id: String, @Query("nickname") nickname: String,
                    @Query("birthday") birthday: String, @Query("sex") sex: String): Observable<ResponseBody>

    @POST("vaccine/delBaby")
    fun delBaby(@Query("token") token: String, @Query("baby_id") baby_id: String): Observable<ResponseBody>

    @POST("memorandum/noTime")
    fun noTime(@Query("token") token: String): Observable<ResponseBody>

    @POST("memorandum/haveTime")
    fun haveTime(@Query("token") token: String, @Query("year") year: String, @Query("month") month: String): Observable<ResponseBody>

    @POST("memorandum/calendar")
    fun calendar(@Query("token") token: String, @Query("year") year: String, @Query("month") month: String): Observable<ResponseBody>

    @POST("memorandum/addMemorandum")
    fun addMemorandum(@Query("token") token: String, @Query("memo_name") memo_name: String, @Query("memo_desc") memo_desc: String,
                      @Query("solarstarttime") solarstarttime: String, @Query("note_type") note_type: String,
                      @Query("repeat_num") repeat_num: String): Observable<ResponseBody>

    @POST("memorandum/updateMemorandum")
    fun updateMemorandum(@Query("token") token: String, @Query("memo_id") memo_id: String, @Query("memo_name") memo_name: String,
                         @Query("memo_desc") memo_desc: String, @Query("solarstarttime") solarstarttime: String,
                         @Query("note_type") note_type: String, @Query("repeat_num") repeat_num: String): Observable<ResponseBody>

    @POST("memorandum/memorandumInfo")
    fun memorandumInfo(@Query("token") token: String, @Query("memo_id") memo_id: String): Observable<ResponseBody>

    @POST("memorandum/delMemorandum")
    fun delMemorandum(@Query("token") token: String, @Query("memo_id") memo_id: String): Observable<ResponseBody>

    @POST("memorandum/search")
    fun search(@Query("token") token: String, @Query("keywords") keywords: String, @Query("start_time") start_time: String,
               @Query("end_time") end_time: String): Observable<ResponseBody>

    @POST("address/listAddress")
    fun listAddress(@Query("token") token: String): Observable<ResponseBody>

    @POST("address/operateAddress")
    fun operateAddress(@Query("token") token: String, @Query("address_id") address_id: String, @Query("contact_name") contact_name: String,
                       @Query("contact_tel") contact_tel: String, @Query("province") province: String, @Query("city") city: String,
                       @Query("area") area: String, @Query("address") address: String, @Query("def_flag") def_flag: String): Observable<ResponseBody>

    @POST("address/delAddress")
    fun delAddress(@Query("token") token: String, @Query("address_id") address_id: String): Observable<ResponseBody>
}
