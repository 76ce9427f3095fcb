/*
 * Shows the picked picture files in a grid and adds one trailing add cell while fewer than 8 files
 * are held. The count gives that extra slot, the view type marks it 1, and convert treats a null
 * item as the add cell. Picture and delete taps go to the host as child clicks.
 */
package com.mellelor.ui.find.adapter

import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.Utils
import com.mellelor.R
import java.io.File

/**
 * The pictures picked for a post (at most 8), each with a delete button, and while there are fewer
 * a trailing "add" cell (view type 1).
 */
class FindAddImageAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_grid_image_layout) {

    override fun convert(helper: BaseViewHolder, item: File?) {
        val picIv = helper.getView<SimpleDraweeView>(R.id.item_add_pic)
        // Four cells share the screen width less 70dp. For example, 1080px at density 3 gives
        // (1080 - 210) / 4 = 217px square cells.
        val width = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(70f)) / 4
        picIv.layoutParams = FrameLayout.LayoutParams(width, width).apply { topMargin = Utils.dip2px(10f) }
        helper.addOnClickListener(R.id.delete_iv).addOnClickListener(R.id.item_add_pic)
        if (item == null) {
            picIv.setActualImageResource(R.mipmap.btn_toushu_4)
            helper.getView<View>(R.id.delete_iv).visibility = View.GONE
        } else {
            picIv.setImageURI("file://" + item.path, null)
            helper.getView<View>(R.id.delete_iv).visibility = View.VISIBLE
        }
    }

    override fun getItemViewType(position: Int) = if (position == data.size) 1 else 2

    /**
     * With 7 files there are 8 slots, including the add cell. With 8 files there are 8 slots and
     * no add cell.
     */
    override fun getItemCount() = if (data.size < 8) data.size + 1 else data.size
}
