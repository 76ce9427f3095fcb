/*
 * Shows a grid of category icons inside one row of a larger list. The holder builds a nested
 * RecyclerView with a GridLayoutManager whose column count comes from the caller, and an inner
 * adapter draws each AppCate as a rounded image above a name. bindData swaps the inner adapter's
 * data when it is given a list. Tapping an icon forwards the tapped AppCate to the shared
 * ViewClickListener, tagged with HomeItemEntity.TYPE_MODULAR and "ICON".
 */
package com.mellelor.ui.home.adpter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.R
import com.mellelor.ui.goods.GoodsClassifyActivity
import com.mellelor.ui.my.MembershipCenterActivity
import com.mellelor.utils.glide.GlideUtils

class ModularViewHolder(view: View, spanCount: Int, var mViewClickListener: ViewClickListener?) :
    BaseViewHolder(view) {
    private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
    private val mAdapter: IconViewHolderAdapter

    init {

        recyclerView.layoutManager = GridLayoutManager(view.context, spanCount)
        mAdapter = IconViewHolderAdapter()
        // A three-column grid gets the smaller 13sp label and any other span count gets 17sp; for
        // example, spanCount 4 gives 17sp. This is set before the adapter is attached, so the
        // first bind already uses it.
        mAdapter.setSmallLabel(spanCount == 3)
        recyclerView.adapter = mAdapter
        // The item is looked up by position and forwarded only when it is non-null. When no
        // listener is set, the tap is ignored.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) != null) {
                mViewClickListener?.onClickListener(HomeItemEntity.TYPE_MODULAR, "ICON", adapter.getItem(position))
            }
        }
    }

    /**
     * Maps a jump value to a screen: "1" opens GoodsClassifyActivity and "2" opens
     * MembershipCenterActivity. Null or any other value starts nothing.
     */
    private fun openJumpTarget(context: Context, appCateJumpVal: String?) {
        if (TextUtils.equals("1", appCateJumpVal)) {
            IntentBuilder.Builder(context, GoodsClassifyActivity::class.java).startActivity()
        } else if (TextUtils.equals("2", appCateJumpVal)) {
            IntentBuilder.Builder(context, MembershipCenterActivity::class.java).startActivity()
        }
    }

    /**
     * bindData 绑定数据
     */
    fun bindData(obj: Any?) {
        // Anything other than a MutableList, including null, leaves the current icons unchanged.
        // The elements are taken as AppCate without checking each one.
        if (obj != null && obj is MutableList<*>) {
            mAdapter.replaceData(obj as Collection<ListAdCateBean.AppCate>)
        }
    }

    inner class IconViewHolderAdapter :
        BaseQuickAdapter<ListAdCateBean.AppCate, BaseViewHolder>(com.mellelor.R.layout.adapter_modular_view_holdel) {
        /**
         * Defaults to true until setSmallLabel is called. It is read on every convert, so changing
         * it affects only rows bound afterwards.
         */
        private var smallLabel = true
        fun setSmallLabel(smallLabel: Boolean) {
            this.smallLabel = smallLabel
        }

        override fun convert(helper: BaseViewHolder, item: ListAdCateBean.AppCate) {
            val imageView = helper.getView<SimpleDraweeView>(com.mellelor.R.id.icon_iv)
            val name = helper.getView<TextView>(R.id.name_tv)
            name.text = item.app_cate_name
            name.textSize = if (smallLabel) 13f else 17f
            // Loads the image with a corner argument of 20. FIT_XY then stretches it to the view's
            // bounds without keeping its aspect ratio.
            GlideUtils.loadCornerUrl(item.app_cate_img, 20, imageView)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
        }
    }
}
