/*
 * Shows one service news item: onCreate reads news_id from the intent and asks HomePresenter for
 * its details, and onResultSuccess fills in the title, the date, the cover image and the HTML
 * body. The body is rendered twice, first at once without images and then again on a background
 * thread with NewsDetailImageGetter. The second result replaces the first on the UI thread.
 */
package com.mellelor.ui.home

import android.os.Build
import android.os.Bundle
import android.text.Html

import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.ServiceNewsDetailBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.activity_news_detail_layout.*

class NewsDetailActivity : BaseActivity() {

    private lateinit var mPresenter: HomePresenter
    private var news_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail_layout)

        initImmersionBars()

        // Without this extra, news_id stays empty and the request is still sent with it.
        if (intent.hasExtra("news_id")) {
            news_id = intent.getStringExtra("news_id")
        }

        mPresenter = HomePresenter(this)
        mPresenter.getServiceNewsInfo(news_id)
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/getServiceNewsInfo")) {
            val mBean = GsonUtil.instance.fromJson(obj, ServiceNewsDetailBean::class.java)
            if (mBean.data != null) {
                val data = mBean.data
                if (data != null) {
                    name_tv.text = data.title
                    tv_time.text = data.created_at

                    val result = dealStyleTag(data.content)

                    // The overload that takes flags exists only from API 24, so older devices use
                    // the deprecated single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textContent.text = Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        textContent.text = Html.fromHtml(result)
                    }

                    // 在子线程中带图片重新解析内容，完成后回到主线程显示
                    Thread {
                        // Html.fromHtml calls the image getter for each img tag while it parses,
                        // so this parse stays off the main thread and the view is touched only
                        // inside runOnUiThread.
                        val imageGetter = NewsDetailImageGetter

                        val mFromHtml =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                            } else {
                                Html.fromHtml(result, imageGetter, null)
                            }

                        getActivity().runOnUiThread {
                            textContent.text = mFromHtml
                        }
                    }.start()

                    GlideUtils.loadUrl(data.img, img_bg)
                }
            }
        }
    }

    // 截掉 <style> 标签及其后的内容
    private fun dealStyleTag(content: String): String {
        // For example, "<p>Hi</p><style>p{}</style>" has "<style>" at index 9, so "<p>Hi</p>" is
        // returned. Only the exact lowercase "<style>" is matched, so a style tag with attributes
        // is left in place.
        return if (content.contains("<style>")) {
            val i = content.indexOf("<style>", startIndex = 0)
            content.substring(0, i)
        } else {
            content
        }
    }

}
