/*
 * Shows a three-level browser: a vertical list of top categories, a horizontal strip of
 * subcategories, and a goods list. The category reply from the presenter fills the first two lists
 * and selects the first entry of each. Every subcategory selection asks the presenter for that
 * subcategory's goods, and the reply fills the goods list. Selection is kept both in
 * checkedCate/checkedSub and in each item's checked flag, so the old item is cleared before the
 * new one is marked.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.Sub
import com.mellelor.bean.home.TBGoods
import com.mellelor.bean.home.TBGoodsCate
import com.mellelor.bean.home.TBGoodsCate1
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.adpter.RebateCateAdapter
import com.mellelor.ui.home.adpter.RebateGoodsAdapter
import com.mellelor.ui.home.adpter.RebateSubAdapter
import com.mellelor.utils.TBUtils

class RebateActivity : BaseActivity() {


    /**
     * Currently selected top category; null until the category reply arrives or when that list is
     * empty.
     */
    private var checkedCate: TBGoodsCate1? = null
    private var checkedSub: Sub? = null
    private val mPresenter by lazy { HomePresenter(this) }

    private val cateAdapter by lazy { RebateCateAdapter(this) }
    private val subAdapter by lazy { RebateSubAdapter() }
    private val goodsAdapter by lazy { RebateGoodsAdapter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebate_layout)
        setToolbarBackDrawable()
        initImmersionBarsWhite()
        setTitle("淘宝神券")


        findViewById<RecyclerView>(R.id.recyclerView_cate).layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_cate).adapter = cateAdapter
        // The cast assumes cateAdapter holds only TBGoodsCate1 items.
        cateAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TBGoodsCate1
            checkedCate(item)
        }

        findViewById<RecyclerView>(R.id.recyclerView_sub).layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_sub).adapter = subAdapter
        subAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Sub
            checkedSub(item)
        }

        findViewById<RecyclerView>(R.id.recyclerView_goods).layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_goods).adapter = goodsAdapter
        // Tapping an item whose tbk_item_url is null does nothing.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            goodsAdapter.getItem(position)?.tbk_item_url?.run {
                TBUtils.jump(this@RebateActivity,this)
            }
        }
        // Starts the chain; the reply is handled in onResultSuccess under user/listTbkgoodsCate.
        mPresenter.getTBGoodsCate()


        //搜索
        findViewById<LinearLayout>(R.id.lay_search).setOnClickListener {
            IntentBuilder.Builder(this, RebateSearchActivity::class.java).startActivity()
        }
    }


    /**
     * Replies are routed by a case-sensitive substring match on the request URL, so the lowercase
     * "goods" in the category URL keeps it out of the goods branch.
     */
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/listTbkgoodsCate")) {
            val bean = GsonUtil.instance.fromJson(obj, TBGoodsCate::class.java)
            bean.data?.run {
                cateAdapter.setNewData(this)
                // Set directly rather than through checkedCate(), so the previous category's flag
                // is not cleared here.
                checkedCate = this.firstOrNull()
                checkedCate?.checked = true
                checkedCate?.sub_list?.run {
                    subAdapter.setNewData(this)
                    // An empty sub_list passes null, which clears the sub selection and sends no
                    // goods request, so the goods list keeps its old data.
                    checkedSub(this.firstOrNull())
                }
            }
        } else if (url.contains("user/listTbkGoods")) {
            val bean = GsonUtil.instance.fromJson(obj, TBGoods::class.java)
            bean.data?.run {
                goodsAdapter.setNewData(this)
            }
        }
    }


    /**
     * 选择
     */
    private fun checkedCate(cate: TBGoodsCate1?) {
        //操作大分类
        checkedCate?.checked = false
        // Clearing the old flag before reassigning keeps at most one category checked; picking the
        // same item clears its flag and then sets it again.
        checkedCate = cate
        checkedCate?.checked = true
        cateAdapter.notifyDataSetChanged()

        // If the new category has no sub_list, the sub strip and goods list keep showing the
        // previous category's data.
        checkedCate?.sub_list?.run {
            subAdapter.setNewData(this)
            checkedSub(this.firstOrNull())
        }
    }

    private fun checkedSub(sub: Sub?){
        //操作子分类
        checkedSub?.checked = false
        checkedSub = sub
        checkedSub?.checked = true

        // Each selection, re-tapping the current one included, sends a new goods request; a null
        // category_id sends none.
        checkedSub?.category_id?.run {
            mPresenter.getTBGoodsList(this)
        }
        subAdapter.notifyDataSetChanged()
    }

}
