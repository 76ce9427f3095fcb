/*
 * Lets the user pick or type a search keyword, records it through the presenter, then opens the
 * results. On start it requests saved keywords and shows each one as a tappable TextView in the
 * FlowLayout. Pressing the search button or tapping a keyword stores the word in key and calls
 * addSearchWord. Only the save reply calls openSearchResult, which passes key to
 * RebateSearchResultActivity.
 */
package com.mellelor.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.SearchWord
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.widget.FlowLayout

class RebateSearchActivity : BaseActivity() {

    private val mPresenter by lazy { HomePresenter(this) }

    /**
     * Holds the last submitted word between the save request and its reply; openSearchResult reads
     * it then.
     */
    private var key: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebate_search)
        setToolbarBackDrawable()
        initImmersionBarsWhite()
        setTitle("搜索")



        mPresenter.getSearchWord()

        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // Sent exactly as typed, with no trimming and no check for an empty string.
            key = findViewById<EditText>(R.id.edt_content).text.toString()
            mPresenter.addSearchWord(key)
        }

        findViewById<ImageView>(R.id.iv_clear).setOnClickListener { mPresenter.clearSearchWord() }

    }


    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/getUserSearchWord")) {
            GsonUtil.instance.fromJson(obj, SearchWord::class.java).data?.run {
                // All keyword views share this one LayoutParams, and the margins and padding are
                // raw pixels, not dp.
                val pl = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                pl.setMargins(10, 5, 10, 5)
                this.forEach { item ->
                    val tv =
                        TextView(this@RebateSearchActivity)
                    tv.setPadding(28, 10, 28, 10)
                    tv.text = item.keywords
                    tv.maxEms = 10
                    tv.setSingleLine()
                    tv.setBackgroundResource(R.drawable.shape_bg_f7f7f7_13)
                    tv.layoutParams = pl
                    tv.setOnClickListener {
                        key = tv.text.toString()
                        mPresenter.addSearchWord(key)
                    }
                    // Views are added to whatever the FlowLayout already holds; only the clear
                    // reply removes them.
                    findViewById<FlowLayout>(R.id.flowLayout).addView(tv, pl)
                }
            }
        } else if (url.contains("user/saveSearchWord")) {
            openSearchResult()
        } else if (url.contains("user/clearUserSearchWord")) {
            findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
        }
    }


    /**
     * finish() closes the search screen, so pressing Back on the results returns to the screen
     * that opened this one.
     */
    private fun openSearchResult() {
        val intent = Intent(this, RebateSearchResultActivity::class.java)
        intent.putExtra("key", key)
        startActivity(intent)
        finish()
    }

}
