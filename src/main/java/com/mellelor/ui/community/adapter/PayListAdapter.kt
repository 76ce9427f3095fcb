/*
 * Binds payment records into rows of labelled fields, passing each full label string, its value
 * segment and a color to Util.textBuilder. Seconds timestamps become a relative payment time and a
 * UTC date range for the service period. Each parse is guarded, so a bad value only empties that
 * piece. Optional rows (cycle, service time, house size, unit fee) are shown or hidden on every
 * bind from string checks on the item, so recycled rows never keep a stale visibility.
 */
package com.mellelor.ui.community.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.community.PayListBean
import com.mellelor.utils.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 缴费记录
 */
class PayListAdapter :
    BaseQuickAdapter<PayListBean.Result, BaseViewHolder>(R.layout.adapter_pay_list_layout) {
    @SuppressLint("SimpleDateFormat")
    override fun convert(helper: BaseViewHolder, item: PayListBean.Result) {
        val tvTitle = helper.getView<TextView>(com.mellelor.cq.R.id.tv_title)
        val tvTime = helper.getView<TextView>(com.mellelor.cq.R.id.tv_time)
        val tvMoney = helper.getView<TextView>(com.mellelor.cq.R.id.tv_money)
        val tvOwner = helper.getView<TextView>(com.mellelor.cq.R.id.tv_owner)
        val tvPayPerson = helper.getView<TextView>(R.id.tv_pay_person)
        val tvRoom = helper.getView<TextView>(R.id.tv_room)
        val tvCycle = helper.getView<TextView>(R.id.tv_cycle)
        val tvServerTime = helper.getView<TextView>(R.id.tv_server_time)
        val tvHouseSize = helper.getView<TextView>(R.id.tv_house_size)
        val tvPropertyFee = helper.getView<TextView>(com.mellelor.cq.R.id.tv_property_fee)

        // tvTitle's context serves every row. Only the order name gets color_1FA8FF; all other
        // values use color_1a1a1a.
        tvTitle.text =
            Util.textBuilder(tvTitle.context, "缴费名称：${item.order_name}", item.order_name, R.color.color_1FA8FF)
        tvMoney.text =
            Util.textBuilder(tvTitle.context, "缴费金额：￥${item.money}", "￥${item.money}", R.color.color_1a1a1a)

        tvOwner.text =
            Util.textBuilder(tvTitle.context, "业主信息：${item.to_name}", item.to_name, R.color.color_1a1a1a)
        tvRoom.text =
            Util.textBuilder(tvTitle.context, "缴费房间：${item.to_room}", item.to_room, R.color.color_1a1a1a)
        tvPayPerson.text =
            Util.textBuilder(tvTitle.context, "缴费人：${item.onwer_name}", item.onwer_name, R.color.color_1a1a1a)

        // time is a Unix timestamp in seconds
        val friendlyTimeSpanByNow = try {
            item?.time?.toLong()?.let { TimeUtils.getFriendlyTimeSpanByNow(Date(it * 1000)) } ?: ""
        } catch (e: Exception) {
            LogUtils.e(e.message)
            ""
        }

        // When the time is empty, the bare label is shown, so this row stays visible with no
        // value.
        tvTime.text = friendlyTimeSpanByNow.let {
            if (it.isNotEmpty()) {
                Util.textBuilder(tvTitle.context, "缴费时间：${it}", "${it}", R.color.color_1a1a1a)
            } else {
                "缴费时间："
            }
        }

        //缴费周期
        val builder = Util.textBuilder(
            tvTitle.context,
            "物业周期：${item.property_month_num}" + "个月",
            item.property_month_num + "个月",
            R.color.color_1a1a1a
        )
        tvCycle.text = builder
        // Hidden only for exactly "" or "0". For example, "12" shows the row as 12个月, but "00"
        // would still show.
        tvCycle.visibility =
            if (item.property_month_num != "" && item.property_month_num != "0") View.VISIBLE else View.GONE

        //服务时间
        val sdfStart = SimpleDateFormat("yyyy年MM月dd日").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The formatter is set to UTC, so each date is the UTC calendar day of the seconds
        // timestamp, whatever the device zone. A null or unparseable start gives an empty string.
        val startTime = try {
            item?.start_time?.toLong()?.let { sdfStart.format(Date(it * 1000)) } ?: ""
        } catch (e: Exception) {
            LogUtils.e(e.message)
            ""
        }

        val endTime = try {
            item?.end_time?.toLong()?.let { sdfStart.format(Date(it * 1000)) } ?: ""
        } catch (e: Exception) {
            LogUtils.e(e.message)
            ""
        }

        // If only one end is missing, the row still shows; for example, an empty end gives
        // "<start> 至 ". The row is hidden only when both ends are empty.
        val sfTime = "$startTime 至 $endTime"
        tvServerTime.text = Util.textBuilder(
            tvTitle.context,
            "服务时间：$sfTime",
            sfTime,
            R.color.color_1a1a1a
        )
        tvServerTime.visibility =
            if (startTime == "" && endTime == "") View.GONE else View.VISIBLE

        //房屋面积
        tvHouseSize.text = Util.textBuilder(
            tvTitle.context,
            "房屋面积：${item.house_size}㎡",
            item.house_size + "㎡",
            R.color.color_1a1a1a
        )
        // House size also depends on the unit fee. For example, a size of "120" is hidden when
        // property_fee is "0.00", in line with the fee row's rule below.
        tvHouseSize.visibility =
            if (item.house_size != "" && item.house_size != "0" && item.property_fee != "0.00") View.VISIBLE else View.GONE

        //物业单价
        tvPropertyFee.text =
            Util.textBuilder(
                tvTitle.context,
                "物业单价：￥${item.property_fee}/平方米/月",
                "￥${item.property_fee}/平方米/月",
                R.color.color_1a1a1a
            )
        // Only the exact strings "", "0" and "0.00" hide the fee; "0.0" would still show.
        tvPropertyFee.visibility =
            if (item.property_fee != "" && item.property_fee != "0" && item.property_fee != "0.00") View.VISIBLE else View.GONE

    }
}
