/*
 * Shows the property-fee bill on top of BasePayActivity. It supplies that base class with the
 * layout, the pay type key "property", the back and pay view ids and the amount to pay, and it
 * renders the fee details in showInfo. getPayMoney reads the amount back from tv_pay_total, so it
 * returns whatever showInfo last wrote there, including the ￥ prefix. The billing period is built
 * from two optional epoch-second timestamps and shown as one month, a range, or not at all.
 */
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
     * The returned text has the form "￥" followed by property_price, as written in showInfo, not a
     * bare number.
     */
    override fun getPayMoney(): String {
        return findViewById<TextView>(R.id.tv_pay_total).text.toString()
    }

    override fun showInfo(info: PropertyFeeBean.Result) {
        findViewById<TextView>(R.id.tv_property_fee).text = "￥${info.property_price}"
        findViewById<TextView>(R.id.tv_area).text = info.housesize + "㎡"
        findViewById<TextView>(R.id.tv_house_type).text = info.floor_type_name
        findViewById<TextView>(R.id.tv_pay_total).text = "￥${info.property_price}"
        // The pay button is hidden when the price is zero or below.
        if (info.property_price > 0) {
            findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_community).text = info.village_name
        // The room label joins four fields directly, with a "-" only before the room number.
        findViewById<TextView>(R.id.tv_community_number).text =
            info.floor_layer + info.floor_name + info.layer + "-" + info.room
        findViewById<TextView>(R.id.tv_owner).text = info.name

        // Timestamps are epoch seconds and are multiplied by 1000 for Date. They are shown in the
        // device's time zone, the one a period's first day starts in.
        val format = SimpleDateFormat("yyyy年MM月")
        // The pattern yields the year and a two-digit month with Chinese unit characters, so both
        // ends of the period have month precision.
        format.timeZone = TimeZone.getDefault()

        var startMonth = "";
        // Null, empty and "0" mean no start time. A value that fails to parse is logged and also
        // leaves startMonth empty.
        if (info.property_starttime != null && info.property_starttime != "" && info.property_starttime != "0") {
            try {
                val tempLong = info.property_starttime.toLong()
                startMonth = format.format(Date(tempLong * 1000)).toString()
            } catch (ex: Exception) {
                LogUtils.e(ex.message)
            }
        }

        var endMonth = "";
        // The end time follows the same rules as the start time: null, empty or "0" means none,
        // and a parse failure is logged.
        if (info.property_endtime != null && info.property_endtime != "" && info.property_endtime != "0") {
            try {
                val tempLong = info.property_endtime.toLong()
                endMonth = format.format(Date(tempLong * 1000)).toString()
            } catch (ex: Exception) {
                LogUtils.e(ex.message)
            }
        }


        // Both empty hides the row, and an end time alone is shown by itself. A start time with no
        // end shows the start followed by "~" and nothing after it.
        if (startMonth == "" && endMonth == "") {
            findViewById<TextView>(R.id.tv_property_month).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.tv_property_month).visibility = View.VISIBLE
            if (startMonth == "") {
                findViewById<TextView>(R.id.tv_property_month).text = endMonth
            } else {
                findViewById<TextView>(R.id.tv_property_month).text = "$startMonth~$endMonth"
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
