/*
 * Loads the post first and its comments second. The dynamicDetail reply binds the header holder
 * and requests comment page INIT_PAGE, load-more asks for the following page, and a successful
 * comment reloads from INIT_PAGE. Every reply comes back through onResultSuccess and is told apart
 * by the path in url. loadComments sets pageIndex before each request, and the listComment branch
 * reads it to choose between replacing and appending, so pageIndex always reflects the last
 * request sent.
 */
package com.mellelor.ui.find

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.FindDetailBean
import com.mellelor.bean.find.ListCommentBean
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.FindDetailsAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EPSoftKeyBoardListener
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.activity_find_details_layout.*

/**
 * A post (dyna_id under "KEY") with its comments, built as SecondDetailsActivity is: the post
 * (FindDetailsViewHolder) above the paged comments, and a comment bar whose send button shows
 * while the keyboard is up.
 */
class FindDetailsActivity : BaseActivity(), OnLoadMoreListener, EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private val mAdapter = FindDetailsAdapter()
    private lateinit var mFindPresenter: FindPresenter
    private lateinit var mHolder: FindDetailsViewHolder
    // Stays "" when the intent has no KEY extra, and every request then goes out with an empty id.
    private var dynaId = ""
    private var pageIndex = Config.INIT_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_details_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        dynaId = intent.getStringExtra("KEY") ?: ""
        setTitle("动态")
        EPSoftKeyBoardListener.setListener(this, this)
        recyclerView.adapter = mAdapter
        mHolder = FindDetailsViewHolder(this)
        add_view.addView(mHolder.itemView)
        mFindPresenter = FindPresenter(this)
        // Pull-to-refresh is off, so comments reload only through load-more or after posting a
        // comment.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        mFindPresenter.dynamicDetail(dynaId)
        // Tapping the empty comment view opens the keyboard on the comment box.
        mAdapter.emptyView = EmptyViewUtils.setEmptyViewOne(this, "") { showInput(conmt_et) }
        send_tv.setOnClickListener {
            // An empty box shows its own hint text as a toast and sends nothing.
            if (TextUtils.isEmpty(conmt_et.text.toString())) {
                ToastUtils.showLong(this, conmt_et.hint.toString())
            } else {
                mFindPresenter.comment(dynaId, conmt_et.text.toString())
            }
        }
    }

    private fun loadComments(page: Int) {
        pageIndex = page
        mFindPresenter.listComment(dynaId, "20", pageIndex.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If no comments are shown yet, it starts again from INIT_PAGE; otherwise it asks for
        // pageIndex + 1, for example page 3 after page 2.
        loadComments(if (mAdapter.data.isEmpty()) Config.INIT_PAGE else pageIndex + 1)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("dynamic/listComment")) {
            val bean = GsonUtil.getInstance().fromJson(json, ListCommentBean::class.java)
            // A null or empty page ends load-more. If that page is INIT_PAGE, the list already
            // shown stays in place.
            if (bean.data.isNullOrEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else if (pageIndex == Config.INIT_PAGE) {
                mAdapter.setNewData(bean.data)
            } else {
                mAdapter.addData(bean.data)
            }
            refreshLayout.finishLoadMore()
        } else if (url.contains("dynamic/comment")) {
            hideInput()
            conmt_et.setText("")
            showSuccessTips("评论成功")
            // Reloading from INIT_PAGE replaces the whole list, so the new comment appears along
            // with the first page.
            loadComments(Config.INIT_PAGE)
        } else if (url.contains("dynamic/dynamicDetail")) {
            val data = GsonUtil.getInstance().fromJson(json, FindDetailBean::class.java).data
            if (data != null) {
                mHolder.bindData(data)
                // is_upvote "1" shows the red icon, and any other value shows the default one.
                more_iv.setImageResource(if (TextUtils.equals(data.is_upvote, "1")) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan)
            }
            // Comments are requested even when the post data is null.
            loadComments(Config.INIT_PAGE)
        }
    }

    // While the keyboard is up, the send button takes the place of more_iv; keyBoardHide swaps
    // them back.
    override fun keyBoardShow(height: Int) {
        more_iv.visibility = View.GONE
        send_tv.visibility = View.VISIBLE
    }

    override fun keyBoardHide(height: Int) {
        more_iv.visibility = View.VISIBLE
        send_tv.visibility = View.GONE
    }
}
