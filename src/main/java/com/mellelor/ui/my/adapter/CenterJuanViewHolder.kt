/*
 * Holds a row that contains a nested two-column grid of goods priced in points. The grid is built
 * once in init and refilled through bindData. Each holder creates its own grid adapter, so a
 * recycled holder keeps that adapter and only swaps the list. A tap on a goods item is passed to
 * the ViewClickListener with the values 2 and "2" and the tapped item. When the list is empty, the
 * grid shows an empty view with a fixed message.
 */
package com.mellelor.ui.my.adapter

import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.R
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.utils.SpanUtils

class CenterJuanViewHolder(view: View, mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
    var mViewClickListener = mViewClickListener
    val recyclerView: RecyclerView = getView(R.id.recyclerView)
    var mAdapter: CenterJuanAdapter? = null

    init {
        mAdapter = CenterJuanAdapter()
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Without a listener, taps on goods are ignored.
                if (this@CenterJuanViewHolder.mViewClickListener != null) {
                    this@CenterJuanViewHolder.mViewClickListener?.onClickListener(2, "2",adapter!!.getItem(position))
                }
            }

        })
        mAdapter?.setEmptyView(
            EmptyViewUtils.setEmptyViewShop(
                recyclerView.context,
                "暂无积分兑换商品"
            )
        )
    }

    /**
     * Anything that is not a List, including null, leaves the current goods in place. A List is
     * cast without checking its elements, so the caller must pass ListGoodsBean.Data items.
     */
    fun bindData(mGoodsBean: Any?) {

        if (mGoodsBean != null) {
            if (mGoodsBean is List<*>) {
                val data = mGoodsBean as List<ListGoodsBean.Data>
                mAdapter?.replaceData(data)
            }
        }
    }

    class CenterJuanAdapter : BaseQuickAdapter<ListGoodsBean.Data, BaseViewHolder>(com.mellelor.R.layout.adapter_center_juan_layout) {
        override fun convert(helper: BaseViewHolder, item: ListGoodsBean.Data) {
            var imageView = helper.getView<SimpleDraweeView>(com.mellelor.R.id.imageView9)
            var iv = helper.getView<ImageView>(com.mellelor.R.id.goods_stock_iv)
            var tvOriginal = helper.getView<TextView>(R.id.textView20)
            imageView.setImageURI(Uri.parse(item.goods_img), null)
            helper.setText(com.mellelor.R.id.textView19, SpanUtils.setSpanSizeJi("${item.goods_price} 积分"))
            // The original price gets a ¥ prefix and a strikethrough, set apart from the points
            // price above.
            tvOriginal.text = "¥" + item.orig_price
            tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            helper.setText(com.mellelor.R.id.textView21, item.goods_name)
            // Both branches set the visibility, so a recycled row never keeps another item's stock
            // marker; the marker shows only when stock is exactly 0.
            if (item.goods_stock == 0) {
                if (iv.visibility == View.GONE) {
                    iv.visibility = View.VISIBLE
                }
            } else {
                if (iv.visibility == View.VISIBLE) {
                    iv.visibility = View.GONE
                }
            }
        }
    }

}
