/*
 * Shows a paged, category-filtered list of second-hand items with pull-to-refresh and load-more,
 * plus upvote, report and add actions. onCreate asks the presenter for the categories and the
 * first page, and each server answer comes back through onResultSuccess or onResultFailed, which
 * pick a handler by a substring of the request URL. Category tabs and cateList are built side by
 * side, so a tab's position is also its cateList index. pageIndex is shared state: onRefresh
 * resets it, onLoadMore raises it before requesting, and the list reply uses it to choose between
 * replacing and appending rows.
 */
package com.mellelor.ui.find

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.TabEntity
import com.mellelor.bean.find.SecondListBean
import com.mellelor.bean.find.SecondListCateBean
import com.mellelor.dailog.BottomEditeDialog
import com.mellelor.dailog.BottomHorizontalListDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.SecondListAdapter
import com.mellelor.ui.my.CenterLayoutManager
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.EmptyViewUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_second_hand_layout.*

import org.json.JSONObject

class SecondHandActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private var mAdapter: SecondListAdapter? = null
    private var mFindPresenter: FindPresenter? = null
    private var mDialog: BottomHorizontalListDialog? = null
    /**
     * Last item whose child view was tapped; the report dialog later takes its id from here, so it
     * is set before the forward/more dialog opens.
     */
    private var mItem: SecondListBean.Data? = null
    /**
     * Sent unchanged with every list request, together with keyword; nothing in this class assigns
     * either, so both stay empty.
     */
    private var mType: String = ""
    private var keyword: String = ""
    /**
     * Category id sent with list requests; "0" matches the leading entry that the category reply
     * puts at cateList index 0.
     */
    private var mDynaCateId: String = "0"
    private var pageSize: String = "20"
    /**
     * Page last requested; onRefresh, onLoadMore and onResultFailed are the only places that move
     * it.
     */
    private var pageIndex = Config.INIT_PAGE
    private var cateList: MutableList<SecondListCateBean.Data> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLocation()
        setContentView(R.layout.activity_second_hand_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("二手")
        mFindPresenter = FindPresenter(this)
        setRightTextView("  ", R.mipmap.icon_add)
        // The category reply builds the tabs, while the list is requested separately at the end of
        // onCreate, so the two replies can arrive in either order.
        mFindPresenter?.listCateSecond()
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        mDialog = BottomHorizontalListDialog(this)
        mAdapter = SecondListAdapter()
        recyclerView?.adapter = mAdapter
        val mLayoutManager = CenterLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        setListener()
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this,"暂未发现数据"))
        // Any option picked in the bottom dialog opens the report dialog for the selected item
        mDialog?.setOnItemClickListener { _, _, _ ->
            if (null != mDialog && mDialog!!.isShowing) {
                if (null != mItem) {
                    dialog(mItem!!.sechand_id.toString())
                }
                mDialog?.dismiss()
            }
        }
        tl_top_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab position equals cateList index because both lists begin with the same
                // leading entry and then follow the server's order.
                val item = cateList?.get(position)
                if (null != item) {
                    mDynaCateId = item.sechand_cate_id
                    // Switching category restarts from the first page.
                    onRefresh(refreshLayout)
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // Initial load, still using the default category id.
        onRefresh(refreshLayout)

    }

    private fun dialog(dynaId: String) {
        val dialogs = BottomEditeDialog(this@SecondHandActivity)
        dialogs.setTitleText("举报")
        dialogs.setHint("请输入举报内容")
        dialogs.setRemarks("")
        dialogs.setOnClickListener("提交") {
            // Empty input only shows a tip and leaves the dialog open; non-empty input is sent
            // with the item id, and the keyboard is hidden before the dialog closes.
            if (!TextUtils.isEmpty(dialogs.editText)) {
                mFindPresenter?.reportSecond(dynaId, dialogs.editText)
                hideInput()
                dialogs.dismiss()
            } else {
                showErrorTips("请输入举报内容")
            }
        }
        dialogs.show()
    }

    private fun setListener() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Rows that are not list items are ignored; the details screen receives the id as a
            // string under "KEY".
            if (item != null && item is SecondListBean.Data) {
                IntentBuilder.Builder(this,
                    SecondDetailsActivity::class.java)
                    .putExtra("KEY", item.sechand_id.toString()).startActivity()

            }

        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (null != item) {
                // Stored because the dialog handlers that need it run later, after this listener
                // returns.
                mItem = item as SecondListBean.Data
                when (view.id) {
                    R.id.brows_num -> IntentBuilder.Builder(this,
                        SecondDetailsActivity::class.java)
                        .putExtra("KEY", mItem?.sechand_id.toString())
                        .startActivity()
                    R.id.dyna_comment_total -> {
                        if (null != mItem) {
                            // Toggles the vote: an is_upvote that reads "1" sends "0", and any
                            // other value, including null (which becomes "null"), sends "1".
                            mFindPresenter!!.upVoteSecond(
                                mItem?.sechand_id.toString(),
                                if (TextUtils.equals(
                                        mItem?.is_upvote.toString()
                                        , "1"
                                    )
                                )
                                    "0"
                                else
                                    "1"
                            )
                        }
                    }
                    com.mellelor.cq.R.id.more_iv -> {
                        // Only opens when not already showing, so its data is loaded once per
                        // opening.
                        if (mDialog != null && !mDialog!!.isShowing) {
                            mDialog?.setNewData(DataUtli.getForward())
                            mDialog?.show()
                        }
                    }

                    R.id.forward_tv -> {
                        if (mDialog != null && !mDialog!!.isShowing) {
                            mDialog?.setNewData(DataUtli.getForward())
                            mDialog?.show()
                        }
                    }
                }
            }
        }
        right_iv.setOnClickListener {
            val intent = Intent(this, SecondAddActivity::class.java)
            // Request code 1; onActivityResult refreshes on RESULT_OK without checking the code.
            startActivityForResult(intent, 1)
        }

    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("secondhand_goods/listSecondhandGoods")) {
            val bean = GsonUtil.getInstance().fromJson(json, SecondListBean::class.java)
            if (bean.data.isEmpty()) {
            }
            // Page INIT_PAGE replaces the rows and any later page is appended, e.g. after a
            // refresh the reply replaces the list, while the reply for INIT_PAGE+1 is added to the
            // end.
            if (pageIndex == Config.INIT_PAGE) {
                mAdapter?.replaceData(bean.data)
            } else {
                mAdapter?.addData(bean.data)
            }
        } else if (url.contains("secondhand_goods/listCate")) {
            val bean = GsonUtil.getInstance().fromJson(json, SecondListCateBean::class.java)
            // Rebuilt from scratch on every reply; the leading entry with id "0" is added even
            // when the server sends no categories, so at least one tab exists.
            cateList!!.clear()
            val data = SecondListCateBean.Data("0","全部",true)
            cateList!!.add(data)
            if (null != bean && null != bean.data && bean.data.isNotEmpty()) {
                cateList!!.addAll(bean.data)
            }
            // Tab titles follow the same order as cateList so their positions line up.
            val mData: ArrayList<CustomTabEntity> = arrayListOf()
            mData.add(TabEntity("全部",0,0))
            if (null != bean && null != bean.data && bean.data.isNotEmpty()) {
                bean.data.forEach { item ->
                    mData.add(TabEntity(item.sechand_cate_name,0,0))
                }
            }
            tl_top_layout.setTabData(mData)
            tl_top_layout.currentTab = 0
        }else if (url.contains("secondhand_goods/report")) {
            val bean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            showToast(bean.msg)
        }else if (url.contains("secondhand_goods/upvote")) {
            val data = JSONObject(json).getJSONObject("data")
            if(null != data){
                val sechand_id=data.optString("sechand_id")
                val sechand_upvote_total=data.optString("sechand_upvote_total")
                val is_upvote=data.optString("is_upvote")
                // Only the first row whose id matches is updated with the server's count and
                // state, then the whole list is redrawn.
                for (item in mAdapter!!.data) {
                    if (TextUtils.equals(sechand_id,item.sechand_id.toString())){
                        item.sechand_upvote_total = sechand_upvote_total
                        item.is_upvote = is_upvote
                        break
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
        // Both indicators are stopped after every reply, whichever request it answers.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // A failed later page is asked for again by the next load-more.
        if (url?.contains("secondhand_goods/listSecondhandGoods") == true && pageIndex > Config.INIT_PAGE) pageIndex--
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is pre-incremented before sending, e.g. INIT_PAGE becomes INIT_PAGE+1
        // and that value is requested; onResultFailed steps it back if that page fails.
        mFindPresenter?.listDynamicSecond(
            mType,
            keyword,
            pageSize,
            "${++pageIndex}",
            mDynaCateId
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so the reply replaces the rows instead of appending them.
        pageIndex = Config.INIT_PAGE
        mFindPresenter?.listDynamicSecond(
            mType,
            keyword,
            pageSize,
            "${pageIndex}",
            mDynaCateId
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with RESULT_OK reloads the first page in the current category.
        if (resultCode == Activity.RESULT_OK)
            onRefresh(refreshLayout)
    }

}
