package com.mellelor.ui.community

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.mellelor.R
import com.mellelor.bean.community.PropertyFeeBean

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class PropertyFeeActivity : BasePayActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_property_fee_layout
    }

    override fun getPayType(): String {
        return "property"
    }

    /**
     * Returns the displayed total text, which includes the "￥" prefix added in showInfo.
     */
    override fun getPayMoney(): String {
        return findViewById<TextView>(R.id.tv_pay_total).text.toString()
    }

    override fun showInfo(info: PropertyFeeBean.Result) {
        findViewById<TextView>(R.id.tv_property_fee).text = "￥${info.getProperty_price()}"
        findViewById<TextView>(R.id.tv_area).text = info.getHousesize() + "㎡"
        findViewById<TextView>(R.id.tv_house_type).text = info.getFloor_type_name()
        findViewById<TextView>(R.id.tv_pay_total).text = "￥${info.getProperty_price()}"
        // The pay button appears only for a positive price. Zero or negative hides it.
        if (info.getProperty_price() > 0) {
            findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_community).text = info.getVillage_name()
        findViewById<TextView>(R.id.tv_community_number).text =
            info.getFloor_layer() + info.getFloor_name() + info.getLayer() + "-" + info.getRoom()
        findViewById<TextView>(R.id.tv_owner).text = info.getName()

        // Timestamps are epoch seconds and are multiplied by 1000 for Date. Formatting in UTC
        // keeps the month the same on every device time zone.
        val format = SimpleDateFormat("yyyy年MM月")
        format.timeZone = TimeZone.getTimeZone("UTC")

        var time1 = "";
        // Null, empty and "0" mean no start time. A value that fails to parse is logged and also
        // leaves time1 empty.
        if (info.getProperty_starttime() != null && info.getProperty_starttime() != "" && info.getProperty_starttime() != "0") {
            try {
                val tempLong = info.getProperty_starttime().toLong()
                time1 = format.format(Date(tempLong * 1000)).toString()
            } catch (ex: Exception) {
                LogUtils.e(ex.message)
            }
        }

        var time2 = "";
        if (info.getProperty_endtime() != null && info.getProperty_endtime() != "" && info.getProperty_endtime() != "0") {
            try {
                val tempLong = info.getProperty_endtime().toLong()
                time2 = format.format(Date(tempLong * 1000)).toString()
            } catch (ex: Exception) {
                LogUtils.e(ex.message)
            }
        }


        // The month line is hidden when neither date is known. An end date alone is shown by
        // itself, and a start date alone shows as "start~".
        if (time1 == "" && time2 == "") {
            findViewById<TextView>(R.id.tv_property_month).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.tv_property_month).visibility = View.VISIBLE
            if (time1 == "") {
                findViewById<TextView>(R.id.tv_property_month).text = time2
            } else {
                findViewById<TextView>(R.id.tv_property_month).text = "$time1~$time2"
            }
        }
    }

    override fun getBackId(): Int {
        return com.mellelor.cq.R.id.iv_back
    }

    override fun getPayId(): Int {
        return com.mellelor.cq.R.id.tv_pay
    }
}
