/*
 * Shows a two-level product category picker above a product list. Once per fragment instance,
 * initView wires the three lists and requests the categories; that reply marks the first category,
 * shows its subcategories and selects the first one, whose category_id drives a product request
 * whose reply fills the product list. Tapping a category or subcategory repeats this chain from
 * that step, and tapping a product passes its tbk_item_url to TBUtils.jump. Selection is kept in
 * each bean's checked flag.
 */
package com.mellelor.ui.home.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.home.Sub
import com.mellelor.bean.home.TBGoods
import com.mellelor.bean.home.TBGoodsCate
import com.mellelor.bean.home.TBGoodsCate1
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.RebateSearchActivity
import com.mellelor.ui.home.adpter.RebateCateAdapter
import com.mellelor.ui.home.adpter.RebateGoodsAdapter
import com.mellelor.ui.home.adpter.RebateSubAdapter
import com.mellelor.utils.TBUtils

/**
 * 商品分类
 */
class CouponsCateFragment : BaseFragment() {

    /**
     * Holds the first inflated view so a later onCreateView returns that same tree, with its
     * adapters and rows still in place.
     */
    private var lastView: View? = null

    companion object {
        fun getInstance(): CouponsCateFragment {
            return CouponsCateFragment()
        }
    }

    /**
     * Set after the first initView so that, together with the cached view, wiring and the category
     * request happen once per instance.
     */
    protected var isNavigationViewInit = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (lastView == null) {
            lastView = super.onCreateView(inflater, container, savedInstanceState)
        }
        return lastView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isNavigationViewInit) {
            super.onViewCreated(view, savedInstanceState)
            initView(view)
            isNavigationViewInit = true
        }
    }

    override val layout: Int = R.layout.fragment_coupons_cate


    private lateinit var mPresenter: HomePresenter


    private lateinit var cateAdapter: RebateCateAdapter
    private lateinit var subAdapter: RebateSubAdapter

    /**
     * Point at the currently marked beans so the old mark can be cleared before a new one is set;
     * null until the first selection.
     */
    private var checkedCate: TBGoodsCate1? = null
    private var checkedSub: Sub? = null
    private lateinit var goodsAdapter: RebateGoodsAdapter

    private fun initView(view: View) {


        cateAdapter = RebateCateAdapter(requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_cate).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_cate).adapter = cateAdapter
        cateAdapter.setOnItemClickListener { adapter, view, position ->
            val cate = adapter.getItem(position) as TBGoodsCate1
            checkedCate(cate)
        }

        subAdapter = RebateSubAdapter()
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_sub).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_sub).adapter = subAdapter
        subAdapter.setOnItemClickListener { adapter, view, position ->
            val sub = adapter.getItem(position) as Sub
            checkedSub(sub)
        }


        goodsAdapter = RebateGoodsAdapter(requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_goods).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView_goods).adapter = goodsAdapter
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val item = goodsAdapter.getItem(position)
            // Products without a tbk_item_url ignore the tap.
            item?.tbk_item_url?.let {
                TBUtils.jump(requireActivity(), it)
            }
        }

        mPresenter = HomePresenter(this)
        // The reply is handled in onResultSuccess, matched by URL.
        mPresenter.getTBGoodsCate()

        this.view!!.findViewById<LinearLayout>(R.id.lay_search).setOnClickListener {
            IntentBuilder.Builder(activity, RebateSearchActivity::class.java).startActivity()
        }

    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        // Replies are told apart by case-sensitive URL substrings; a reply matching neither gets
        // only the base handling.
        if (url.contains("user/listTbkgoodsCate")) {
            val cate = GsonUtil.instance.fromJson(obj, TBGoodsCate::class.java)
            cate.data?.let {
                cateAdapter.setNewData(cate.data)
                // The first category is preselected, so data must be non-empty or [0] throws. Its
                // first subcategory is chosen when it has one.
                checkedCate = cate.data[0]
                checkedCate?.checked = true
                checkedCate?.sub_list?.let {
                    subAdapter.setNewData(checkedCate?.sub_list)
                    checkedSub(checkedCate?.sub_list?.firstOrNull())
                }
            }

        } else if (url.contains("user/listTbkGoods")) {
            val goods = GsonUtil.instance.fromJson(obj, TBGoods::class.java)
            goods.data?.let {
                goodsAdapter.setNewData(goods.data)
            }
        }
    }

    /**
     * Example: with A marked, tapping B clears A's flag, marks B and redraws the category list; if
     * B has a sub_list, it replaces the subcategories and its first entry is selected, which
     * requests that entry's products. If B's sub_list is null, both lower lists keep A's content.
     */
    private fun checkedCate(cate: TBGoodsCate1?) {
        checkedCate?.checked = false
        checkedCate = cate
        checkedCate?.checked = true
        cateAdapter.notifyDataSetChanged()
        checkedCate?.sub_list?.let {
            subAdapter.setNewData(checkedCate?.sub_list)
            // An empty sub_list passes null, which unmarks the old subcategory and requests no
            // products.
            checkedSub(checkedCate?.sub_list?.firstOrNull())
        }

    }

    private fun checkedSub(sub: Sub?) {
        checkedSub?.checked = false
        checkedSub = sub
        checkedSub?.checked = true
        // A null category_id still moves the mark but sends no request, so the product list keeps
        // its rows.
        checkedSub?.category_id?.let {
            mPresenter.getTBGoodsList(it)
        }
        subAdapter.notifyDataSetChanged()
    }
}
