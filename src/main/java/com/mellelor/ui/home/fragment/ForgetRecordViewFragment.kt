/*
 * Shows a month calendar with the memos of the chosen day below it. The Calendar `day` is the only
 * selection state: the date listener and the picker write it, and load and showDay read it. load
 * fetches the whole month. The reply is kept as a map from date string to memos, and showDay looks
 * up the chosen day in that map. Picking another day in the same month only repeats the lookup,
 * while moving to another month fetches again. Taps on memos come back through onClickListener and
 * open MemorandumDetailsActivity.
 */
package com.mellelor.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.service.CalendarBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.ForgetRecordActivity
import com.mellelor.ui.home.adpter.MemorandumDetailsActivity
import com.mellelor.ui.home.adpter.PopupWindowAdapter
import com.mellelor.ui.home.adpter.rootView
import com.mellelor.ui.home.adpter.view_holder.ForgetRecordViewHolder
import java.util.Calendar

/**
 * 日历视图 of the memos: a month calendar and the chosen day's memos. The month title opens a
 * year/month picker, which also sets the month of the list view.
 */
class ForgetRecordViewFragment : BaseFragment(), ViewClickListener {
    private val mPresenter by lazy { MyUserPresenter(this) }
    private var mHolder: ForgetRecordViewHolder? = null
    private lateinit var calendarView: CalendarView
    private lateinit var monthTv: TextView
    /**
     * Keyed by the reply's date strings. showDay looks them up in yyyy-MM-dd form, so the keys
     * must use that form.
     */
    private var memos: Map<String, List<CalendarBean.SolarMemo>> = emptyMap()
    /**
     * Starts at today. Calendar months are 0-based, while the server and the title use 1-based
     * months.
     */
    private val day = Calendar.getInstance()

    override val layout: Int
        get() = R.layout.fragment_forget_record_view_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHolder = ForgetRecordViewHolder(view, this)
        calendarView = view.findViewById(R.id.calendar_view)
        monthTv = view.findViewById(R.id.month_tv)
        calendarView.date = day.timeInMillis
        calendarView.setOnDateChangeListener { _, y, m, d ->
            val otherMonth = y != day.get(Calendar.YEAR) || m != day.get(Calendar.MONTH)
            day.set(y, m, d)
            // Example: if day holds month index 2, a tap on a date with month index 3 calls load,
            // while a tap on another date with index 2 only calls showDay.
            if (otherMonth) load() else showDay()
        }
        monthTv.setOnClickListener { showPicker() }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        // Adds 1 to the 0-based month, so index 0 shows as 1月.
        monthTv.text = "${day.get(Calendar.YEAR)}年${day.get(Calendar.MONTH) + 1}月 ▾"
        mPresenter.calendar("${day.get(Calendar.YEAR)}", "${day.get(Calendar.MONTH) + 1}")
    }

    private fun showDay() {
        // %tF formats the date as yyyy-MM-dd. A day without memos passes null to bindData.
        mHolder?.bindData(memos[String.format("%tF", day)])
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("memorandum/calendar")) {
            // If a date appears twice in the reply, associate keeps the last entry.
            memos = GsonUtil.instance.fromJson(json, CalendarBean::class.java).data?.associate { it.date to it.solar_memo } ?: emptyMap()
            showDay()
        }
    }

    override fun onClickListener(tag: Int, code: String, obj: Any?) {
        // Does nothing when the fragment is no longer attached.
        val activity = activity ?: return
        MemorandumDetailsActivity.entry(activity, activity.rootView, obj)
    }

    private fun showPicker() {
        val view = layoutInflater.inflate(R.layout.popup_forget_record_view_layout, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val years = PopupWindowAdapter()
        val months = PopupWindowAdapter()
        // Holds the year picked in the popup. Tapping a year alone changes nothing outside the
        // popup; only a month tap applies it.
        var year = day.get(Calendar.YEAR)
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // Eleven years: the current year and five on either side.
        years.setNewData((thisYear - 5..thisYear + 5).map { "$it" })
        months.setNewData((1..12).map { "$it" })
        years.setSelect("$year")
        months.setSelect("${day.get(Calendar.MONTH) + 1}")
        view.findViewById<RecyclerView>(R.id.year_rv).adapter = years
        view.findViewById<RecyclerView>(R.id.month_rv).adapter = months
        years.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            year = years.getItem(position)!!.toInt()
            years.setSelect("$year")
            years.notifyDataSetChanged()
        })
        months.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val month = months.getItem(position)!!
            popup.dismiss()
            // Jumps to day 1 of the picked month, turning the 1-based month back into Calendar's
            // 0-based index.
            day.set(year, month.toInt() - 1, 1)
            // Moves the calendar widget to the new month before load fetches its memos.
            calendarView.date = day.timeInMillis
            load()
            (activity as? ForgetRecordActivity)?.setTime("$year", month)
        })
        popup.showAsDropDown(monthTv)
    }

    companion object {
        fun getInstance() = ForgetRecordViewFragment()
    }
}
