/*
 * Shows one notice: it reads the news id from the "KEY" extra and asks the presenter for that
 * notice's detail. When the detail response arrives, it fills in the title and time and hands the
 * HTML body to HtmlUtils. HtmlUtils returns the rendered text through a callback, which writes it
 * into the content view.
 */
package com.mellelor.ui.community

import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.AfficheDetailBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.utils.HtmlShow
import com.mellelor.utils.HtmlUtils

class AfficheDetailActivity : BaseActivity(),View.OnClickListener {

    private lateinit var mCommunityPresenter : CommunityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_affiche_detail_layout)
        initImmersionBars()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // Set by AfficheActivity's item click; the value is passed to the request as is, even when
        // the extra is absent.
        val news_id = intent.getStringExtra("KEY")
        mCommunityPresenter = CommunityPresenter(this)
        mCommunityPresenter.getNoticeDetail(news_id)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            com.mellelor.cq.R.id.iv_back -> finish()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=village_news")){
            val bean = GsonUtil.getInstance().fromJson(json, AfficheDetailBean::class.java)
            // A response that parses to null leaves the screen unchanged.
            if (bean != null) {
                val now_news = bean.result.now_news
                findViewById<TextView>(R.id.tv_title).text = now_news.title
                findViewById<TextView>(R.id.tv_time).text = now_news.add_time
                // The rendered content arrives through showSpanned rather than as a return value,
                // so tv_content is filled whenever HtmlUtils calls back.
                HtmlUtils.showHtml(this,now_news.content, object : HtmlShow{
                    override fun showSpanned(sp: Spanned) {
                        findViewById<TextView>(R.id.tv_content).text = sp
                    }
                })
            }
        }
    }
}
