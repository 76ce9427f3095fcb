/*
 * Binds one home list row that holds two two-column staggered grids, one of recommended goods and
 * one of discounted goods, with two tab headers that switch which grid is shown. Callers fill the
 * recommend grid through bindData and the discount grid through bindDataShop. Taps on recommended
 * goods go back through the supplied ViewClickListener. Taps on discounted goods, and the first
 * opening of the discount tab, post sticky EventBus messages instead. The isInitTicket flag is the
 * only state this holder keeps across clicks.
 */
package com.mellelor.ui.home.adpter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xiao.library.utli.LogUtils
import com.mellelor.base.App
import com.mellelor.bean.community.HomeFragmentMessage
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.RecommendGoodsBean
import com.mellelor.bean.home.TicketGoodsBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.R
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.glide.GlideUtils

import org.greenrobot.eventbus.EventBus

/**
 * mViewClickListener may be null, and then taps on recommended goods do nothing.
 */
class ListViewHolder(view: View,
                     var mViewClickListener: ViewClickListener?)
    : BaseViewHolder(view) {

    // 熱門推薦
    private val recyclerView  = view.findViewById<RecyclerView>(R.id.recyclerView)
    // 特價商品
    private val recyclerViewShop  = view.findViewById<RecyclerView>(R.id.recyclerView_shop)

    private val lay1 = view.findViewById<RelativeLayout>(com.mellelor.R.id.lay1)
    private val lay2 = view.findViewById<RelativeLayout>(com.mellelor.R.id.lay2)
    private val textView11 = view.findViewById<TextView>(com.mellelor.R.id.textView11)
    private val textView13 = view.findViewById<TextView>(com.mellelor.R.id.textView13)
    private val textView8 = view.findViewById<TextView>(com.mellelor.R.id.textView8)
    private val textView12 = view.findViewById<TextView>(R.id.textView12)

    /**
     * Starts true and is cleared on the first lay2 click. Nothing sets it back, so the code 3
     * message is posted at most once for each holder instance.
     */
    private var isInitTicket = true

    private val mAdapter = ListViewHolderAdapter()
    private val mAdapterShop = ListViewHolderAdapterShop()

    init {
        // 熱門推薦配置
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = mAdapter
        mAdapter?.apply {
            // Passes the tapped item unchanged to the listener, together with the TYPE_LIST type
            // and the "ICON" tag.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val obj = adapter.getItem(position)
                mViewClickListener?.onClickListener(HomeItemEntity.TYPE_LIST,
                        "ICON", obj)
            }
        }


        // 特價商品配置
        recyclerViewShop.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerViewShop.adapter = mAdapterShop
        mAdapterShop?.apply {
            // Posts a sticky message with code 4 and the tapped item's tbk_item_url. Because the
            // event is sticky, EventBus keeps the latest one, so a subscriber that registers later
            // still receives it.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val obj = mAdapterShop.getItem(position)!!
                val homeFragmentMessage = HomeFragmentMessage()
                homeFragmentMessage.code = 4
                homeFragmentMessage.sUrl = obj.tbk_item_url
                EventBus.getDefault().postSticky(homeFragmentMessage)
            }
        }

        // tab 配置
        lay1.setOnClickListener {
            textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            textView8.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_F75451))
            textView8.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

            textView11.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_F75451))
            textView12.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_333333))

            textView12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            textView12.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

            textView13.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_808080))

            recyclerView.visibility = View.VISIBLE
            recyclerViewShop.visibility = View.GONE
        }

        lay2.setOnClickListener {
            textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            textView8.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_333333))
            textView8.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

            textView11.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_808080))
            textView12.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_F75451))

            textView12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            textView12.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

            textView13.setTextColor(App.getApp().resources.getColor(com.mellelor.R.color.color_F75451))

            recyclerView.visibility = View.GONE
            recyclerViewShop.visibility = View.VISIBLE

            // Only the first opening of this tab posts the code 3 sticky message. Later switches
            // only swap visibility and styling.
            if (isInitTicket) {
                isInitTicket = false
                val homeFragmentMessage = HomeFragmentMessage()
                homeFragmentMessage.code = 3
                EventBus.getDefault().postSticky(homeFragmentMessage)
            }

        }
    }

    /**
     * Returns without changing the grid when obj is null or is not a List. The elements are cast
     * without checking, and setNewData replaces the whole recommend list.
     */
    fun bindData(obj: Any?) {
        if (obj == null || obj !is List<*>) {
            return
        }
        val list = obj as List<RecommendGoodsBean.DataBean>
        mAdapter.setNewData(list)
    }

    /**
     * An empty data list returns early, so it neither clears nor extends the grid. A type of 1
     * replaces the list with setNewData, and any other type appends with addData.
     */
    fun bindDataShop(ticketGoodsBean: TicketGoodsBean, type: Int) {
        if (ticketGoodsBean.data.isEmpty()) {
            return
        }
        when(type){
            1->{
                mAdapterShop.setNewData(ticketGoodsBean.data)
            }
            else->{
                mAdapterShop.addData(ticketGoodsBean.data)
            }
        }

    }


    /**
     * This adapter is an inner class, so each instance is tied to its holder. It fills one
     * recommended-goods cell for each item.
     */
    inner class ListViewHolderAdapter
        : BaseQuickAdapter<RecommendGoodsBean.DataBean, BaseViewHolder>(com.mellelor.R.layout.adapter_list_view_holdel) {

        override fun convert(helper: BaseViewHolder, item: RecommendGoodsBean.DataBean) {
            try {
                val icon_iv = helper.getView<ImageView>(com.mellelor.R.id.icon_iv)
                helper.setText(R.id.name_tv, item.name)
                helper.setText(com.mellelor.R.id.price_tv, SpanUtils.setSpanSize(item.price))
                // The label shows the sum of real and virtual sales. For example, sales 10 and
                // virtual_sales 5 give "已售  15".
                helper.setText(com.mellelor.R.id.sales_tv, "已售  " + (item.sales + item.virtual_sales))

                // 自營商品 banner
                val proprietary = helper.getView<TextView>(com.mellelor.R.id.proprietary)
                // Both branches set the visibility because recycled cells keep their earlier
                // state. Only items with mch_id 0 show the label.
                if (item.mch_id == 0) {
                    proprietary.visibility = View.VISIBLE
                } else {
                    proprietary.visibility = View.GONE
                }

                // 圖片轉換為列表
                if (item.pic_url != null && item.pic_url!!.isNotEmpty() && item.goods_images_list == null) {
                    val gson = Gson()
                    val type = object : TypeToken<List<RecommendGoodsBean.GoodsImagesListBean>>() {}.type
                    val list = gson.fromJson<List<RecommendGoodsBean.GoodsImagesListBean>>(item.pic_url, type)
                    item.goods_images_list = list
                }
                if (item.goods_images_list?.isNotEmpty() == true) {
                    GlideUtils.loadCornerHttpUrl(item.goods_images_list!![0].pic_url, 15F, icon_iv)
                } else {
                    // Clearing the drawable stops a recycled cell from showing the image of an
                    // earlier item.
                    icon_iv.setImageDrawable(null)
                }

            } catch (e: Exception) {
                // Any exception is logged and the rest of the binding is skipped. Views set before
                // the failing line keep their new values, and later views keep whatever they
                // showed before.
                LogUtils.e(e.message)
            }
        }
    }


}
