package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

// 天气
data class WeatherBean(val data: Data): BaseBean(){

    /**
     * Being inner, Data can only be created through an existing WeatherBean. Temperature, wind and
     * humidity stay strings; only pm10 and pm25 are numbers.
     */
    inner class Data(val fl: String,  //风力
                    val fx: String,  //风向
                    val ganmao: String, //感冒指数
                    val high: String,   //最高气温
                    val low: String,    //最低气温
                    val notice: String,  //备注
                    val pm10: Int,       //pm10
                    val pm25: Int,       //pm25
                    val quality: String, //空气质量
                    val shidu: String,   //湿度
                    val tianqi_url: String, //天气img
                    val type: String,   //天气状态文字
                    val wendu: String)  //当前温度
}
