/*
 * Searches memo records by keyword and an optional date range and shows the results grouped into
 * sections. onCreate builds the presenter and the list, then calls onRefresh itself so a search
 * runs at once. Later searches come from pull-to-refresh or the search button, and each one sends
 * the search_et text plus start_time and end_time through MyUserPresenter. The presenter reports
 * back through onResultSuccess, onResultFailed or onExceptions, and each of these stops the
 * refresh spinner. The start and end times are shared fields that are reset to empty whenever the
 * date checkbox changes.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.SearchBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.ForgetRecordListOneAdapter
import com.mellelor.utils.TimePickerUtils
import kotlinx.android.synthetic.main.activity_forget_search.*

class ForgetSearchActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    private var mAdapter: ForgetRecordListOneAdapter? = null
    private lateinit var mUserPresenter: MyUserPresenter
    var mTimePicker: TimePickerUtils? = null
    // The date bounds passed with every search start empty and are set back to empty each time
    // checkBox4 toggles.
    var start_time: String = ""
    var end_time: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_search)

        setToolbarBackDrawable()
        setTitle("备忘录")
        initImmersionBars()

        mTimePicker = TimePickerUtils()

        mUserPresenter = MyUserPresenter(this)

        checkedChangeListener()

        // Runs the first search without waiting for a pull gesture, so mUserPresenter and the
        // listeners must already be set up above.
        onRefresh(refreshLayout)
    }

    private fun checkedChangeListener() {
        mAdapter = ForgetRecordListOneAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)

        // 关闭上拉加载
        refreshLayout.setEnableLoadMore(false)

        // Toggling the date filter shows or hides the date row and wipes both dates and their
        // labels, so a range picked earlier is not carried into the next search after a toggle.
        this.checkBox4.setOnCheckedChangeListener { _, isChecked ->
            this.select_date_LL.visibility =
                if (isChecked) View.VISIBLE else {
                    View.GONE
                }

            start_time = ""
            end_time = ""

            textView65.text = ""
            textView68.text = ""
        }
        this.textView65.setOnClickListener(CheckedChangeListener2(this))
        this.textView68.setOnClickListener(CheckedChangeListener3(this))
        // The search button closes the soft keyboard, then reruns the search with the current text
        // and dates.
        this.textView64.setOnClickListener {
            hideInput(search_et)
            onRefresh(refreshLayout)
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Stops the spinner for every successful response, whatever its url.
        refreshLayout.finishRefresh()

        // The response becomes up to three section rows, each a fresh SearchBean.Data that carries
        // one list and a type tag for the adapter: 1 for no_time_list, 2 for no_expire_list and 3
        // for expired_list. With all three lists present, the adapter ends with rows typed 1, 2, 3
        // in that order.
        if (url.contains("memorandum/search")) {
            val bean = GsonUtil.instance.fromJson(json, SearchBean::class.java)
            if (bean?.data != null) {
                if (bean.data?.no_time_list != null) {
                    val data = SearchBean.Data()
                    data.type = 1
                    data.no_time_list = bean.data?.no_time_list
                    // Only this section replaces the adapter contents, and the later sections are
                    // appended after it.
                    mAdapter?.replaceData(Lists.newArrayList(data))
                }
                if (bean.data?.no_expire_list != null) {
                    val data = SearchBean.Data()
                    data.type = 2
                    data.no_expire_list = bean.data?.no_expire_list
                    mAdapter?.addData(data)
                }
                if (bean.data?.expired_list != null) {
                    val data = SearchBean.Data()
                    data.type = 3
                    data.expired_list = bean.data?.expired_list
                    mAdapter?.addData(data)
                }
            }
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        refreshLayout.finishRefresh()
    }

    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        refreshLayout.finishRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The parameters are read at call time, so edits to search_et take effect on the next
        // refresh.
        mUserPresenter.search(search_et.text.toString(), start_time, end_time)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }
}
