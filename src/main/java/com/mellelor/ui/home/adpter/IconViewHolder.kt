/*
 * Shows the home icon categories in a five-column grid nested inside one row of the home list. The
 * holder creates the grid, its adapter and the click handler once, at construction. bindData then
 * only replaces the data. A tapped icon is forwarded to the shared ViewClickListener, tagged with
 * TYPE_ICON, the label "ICON" and the clicked AppCate item.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.R
import com.mellelor.utils.glide.GlideUtils

/**
 * 套 recyclerView
 */
class IconViewHolder(view: View, mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    var mViewClickListener: ViewClickListener? = mViewClickListener
    private val recyclerView: RecyclerView
    private val mAdapter: IconViewHolderAdapter

    init {
        recyclerView = view.findViewById(R.id.recyclerView)
        val layoutManager: LinearLayoutManager
        // GridLayoutManager extends LinearLayoutManager, so the declared type accepts it. With 5
        // spans, seven icons fill one row of five and a second row of two.
        layoutManager = GridLayoutManager(view.context, 5)
        recyclerView.layoutManager = layoutManager
        mAdapter = IconViewHolderAdapter()
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position)
                // The listener field is read when the click happens, so a listener assigned after
                // construction still receives clicks.
                if (this@IconViewHolder.mViewClickListener != null) {
                    this@IconViewHolder.mViewClickListener?.onClickListener(HomeItemEntity.TYPE_ICON, "ICON", item)
                }
            }
        })
    }

    fun bindData(obj: Any?) {
        if (obj is List<*>) {
            // Input that is not a List is ignored and the grid keeps its previous icons.
            mAdapter.replaceData(obj as List<ListAdCateBean.AppCate>)
        }
    }

    inner class IconViewHolderAdapter : BaseQuickAdapter<ListAdCateBean.AppCate, BaseViewHolder>(com.mellelor.R.layout.adapter_icon_view_holdel) {

        override fun convert(helper: BaseViewHolder, item: ListAdCateBean.AppCate) {
            val icon_iv = helper.getView<SimpleDraweeView>(com.mellelor.R.id.icon_iv)
            helper.setText(R.id.name_tv, item.app_cate_name)
            // FIT_XY stretches the image to fill the view's bounds, without keeping its aspect
            // ratio.
            GlideUtils.loadUrl(item.app_cate_img, icon_iv)
            icon_iv.scaleType = ImageView.ScaleType.FIT_XY
        }

    }
}
