/*
 * Lists memos merged from two server lists: the block of memos without a time and the monthly
 * groups of timed memos. onResume requests both. Each reply is stored in its own field, and the
 * adapter is rebuilt from both fields, so whichever reply arrives second produces the full list.
 * year and month stay as strings between requests, so a month chosen through setTime still applies
 * after the next resume.
 */
package com.mellelor.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.service.AddMemorandumBean
import com.mellelor.bean.service.HaveTimeBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.ForgetRecordListOneAdapter

/** 列表视图 of the memos: those without a time first, then those with a time by month. */
class ForgetRecordListFragment : BaseFragment() {
    private val mPresenter by lazy { MyUserPresenter(this) }
    private val mAdapter = ForgetRecordListOneAdapter()
    private var noTime: AddMemorandumBean.Data? = null
    /**
     * Keeps the last reply until a new haveTime reply replaces it.
     */
    private var haveTime: List<HaveTimeBean.Data> = emptyList()
    // "" = every month; set by the calendar view's year/month picker.
    private var year = ""
    private var month = ""

    override val layout: Int
        get() = R.layout.fragment_forget_record_list_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as RecyclerView).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        mPresenter.noTime()
        mPresenter.haveTime(year, month)
    }

    /** Lists only the memos of that month. */
    fun setTime(year: Int, month: Int) {
        this.year = "$year"
        this.month = "$month"
        // Only the timed part is fetched again; the block without a time stays as it was.
        mPresenter.haveTime(this.year, this.month)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("memorandum/noTime")) {
            noTime = GsonUtil.instance.fromJson(json, AddMemorandumBean::class.java).data
        } else if (url.contains("memorandum/haveTime")) {
            haveTime = GsonUtil.instance.fromJson(json, HaveTimeBean::class.java).data ?: emptyList()
        } else return
        // The no-time block, when present, is the first row. Example: a no-time block and 3 months
        // give 4 rows.
        mAdapter.replaceData(listOfNotNull<Any>(noTime) + haveTime)
    }

    companion object {
        fun getInstance() = ForgetRecordListFragment()
    }
}
