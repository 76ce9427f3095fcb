/*
 * onCreate requests one notice by the note_id extra. onResultSuccess fills in the title, time and
 * HTML body when the getNoteInfo response arrives.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.text.Spanned
import android.widget.TextView

import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.utils.HtmlShow
import com.mellelor.utils.HtmlUtils

/**
 * One notice (extra note_id): title, time and its HTML content with images.
 */
class NoticeDetailActivity : BaseActivity() {

    /**
     * Wraps the response for parsing. data is nullable, so a reply without it stops early.
     */
    private class NoteInfoBean(val data: NoticeDataBean?) : BaseBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        setTitle("公告详情")

        /**
         * A missing note_id extra is sent as an empty id.
         */
        HomePresenter(this).getNoteInfo(intent.getStringExtra("note_id") ?: "")
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/getNoteInfo")) {
            // A null data field leaves the screen blank, with only the title bar.
            val data = GsonUtil.instance.fromJson(obj, NoteInfoBean::class.java).data ?: return
            findViewById<TextView>(R.id.name_tv).text = data.note_name
            findViewById<TextView>(R.id.tv_time).text = data.create_time
            // The body text is set only when HtmlUtils calls back through showSpanned.
            HtmlUtils.showHtml(this, data.note_desc, object : HtmlShow {
                override fun showSpanned(sp: Spanned) {
                    findViewById<TextView>(R.id.textContent).text = sp
                }
            })
        }
    }
}
