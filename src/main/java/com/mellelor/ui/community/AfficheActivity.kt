/*
 * Shows a list of community notices split into category tabs, and opens a notice's detail screen
 * when a row is tapped. onCreate wires the back button, adapter, tab listener and item clicks,
 * then requests notices with an empty category. Each newslist response goes to onResultSuccess,
 * which replaces the adapter's rows. The first response that brings categories also fills cateList
 * and the tab strip from the same category_list, so a tab's position equals its index in cateList.
 * A tab selection requests that category's notices, and the reply comes back through the same
 * onResultSuccess path.
 */
package com.mellelor.ui.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.TabEntity
import com.mellelor.bean.community.AfficheListBean
import com.mellelor.bean.community.Category
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.AfficheListAdapter

class AfficheActivity : BaseActivity(),View.OnClickListener {

    private lateinit var mCommunityPresenter: CommunityPresenter

    private var mAdapter : AfficheListAdapter? = null

    /**
     * Categories in tab order, read by onTabSelect through the tab position; empty until a
     * response with categories arrives.
     */
    private var cateList : MutableList<Category> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_affiche_layout)
        initImmersionBars()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        mAdapter = AfficheListAdapter()
        mCommunityPresenter = CommunityPresenter(this)

        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        findViewById<CommonTabLayout>(R.id.tl_top_layout).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            // Looks up cateList by the tab's position, which is valid only because tabs and
            // cateList were built from one list in the same order.
            override fun onTabSelect(position: Int) {
                val category = cateList?.get(position)
                if (category != null && category is Category){
                    mCommunityPresenter.getNoticeList(category.cat_id)
                }
            }

        })

        // Passes the row's news_id under "KEY", the extra AfficheDetailActivity reads to load the
        // detail.
        mAdapter?.setOnItemClickListener{ _, _, i ->
            val item = mAdapter?.getItem(i)
            IntentBuilder.Builder(this,AfficheDetailActivity::class.java)
                    .putExtra("KEY", item?.news_id)
                    .startActivity()
        }

        // The first request uses an empty category id, and its response is what normally supplies
        // the tab categories.
        mCommunityPresenter.getNoticeList("")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            com.mellelor.cq.R.id.iv_back -> finish()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Matched by substring, so any query parameters after this path still take this branch.
        if (url.contains("/appapi.php?c=HouseApi&a=village_newslist")){
            val bean = GsonUtil.getInstance().fromJson(json, AfficheListBean::class.java)
            // Tabs are only built from the first response that carries categories
            if (cateList == null || cateList?.size?:0 <= 0){
                // Categories are added only when the response has at least one, so cateList stays
                // empty and a later response can still build the tabs.
                if (bean?.result?.category_list?.size?:0 > 0)
                    cateList?.addAll(bean.result.category_list!!)
                val categoryName : ArrayList<CustomTabEntity> = arrayListOf()
                if (bean?.result?.category_list?.size?:0 > 0){
                    bean?.result?.category_list?.forEach {
                        categoryName.add(TabEntity(it.cat_name,0,0))
                    }
                    findViewById<CommonTabLayout>(R.id.tl_top_layout)?.setTabData(categoryName)
                }
            }
            // Runs for every matching response, replacing all rows with that response's news_list,
            // including after a tab switch.
            mAdapter?.setNewData(bean.result.news_list)
        }
    }
}
