/*
 * Shows the picked image files in a four-column grid, with a trailing add cell while fewer than 8
 * files are held. getItemCount adds one slot past the data, getItemViewType marks that slot as
 * type 1, and convert draws it as the add button without a delete icon. Real files get type 2 and
 * a visible delete icon. Taps on either view are registered as child clicks for the host to
 * handle.
 */
package com.mellelor.ui.community.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.Utils
import com.mellelor.R
import java.io.File

class SubmitAddImageAdapter : BaseQuickAdapter<File, BaseViewHolder>(
    R.layout.item_grid_image_layout
) {

    override fun convert(helper: BaseViewHolder, item: File?) {
        val picIv = helper.getView<SimpleDraweeView>(R.id.item_add_pic)
        val deleteIv = helper.getView<ImageView>(R.id.delete_iv)
        val windowMetrics = Utils.getDisplayMetrics(picIv.context)
        // Four columns: the screen width minus dip2px(70f), split four ways.
        val width = (windowMetrics.widthPixels - Utils.dip2px(70f))/4
        picIv.layoutParams = FrameLayout.LayoutParams(width, width).apply {
            this.topMargin = Utils.dip2px(10f)
        }
        helper.addOnClickListener(R.id.delete_iv)
        helper.addOnClickListener(R.id.item_add_pic)
        // When item is not found in data, indexOf returns -1, and isShowAddItem also treats -1 as
        // the add cell. A duplicate file resolves to its first match, which is still type 2.
        val index = data.indexOf(item)
        if (1 == getItemViewType(index)) {
            picIv.setActualImageResource(R.mipmap.btn_toushu_4)
            deleteIv.visibility = View.GONE
        } else {
            deleteIv.visibility = View.VISIBLE
            picIv.setImageURI("file://" + item?.path,null)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (isShowAddItem(position)) {
            return 1//显示加号type
        }
        return 2//无加号type
    }

    private fun isShowAddItem(position: Int): Boolean {
        val size = data.size
        return position == size || -1 == position
    }

    override fun getItemCount(): Int {
        return sizeItem()
    }

    /**
     * For example, 3 files give 4 slots, and the last one, at position 3, is the add cell. 8 files
     * give 8 slots and no add cell.
     */
    private fun sizeItem(): Int {
        return (if (data.size < 8) data.size + 1 else data.size)
    }
}
