/*
 * Shows category chips with one choice held in each item's select flag. setSelect rewrites every
 * flag and redraws, and convert colours each chip from its own flag.
 */
package com.mellelor.ui.find.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.find.SecondListCateBean

/** Category chips of a new second-hand item; the one chosen shows green. */
class SecondAddClassifyAdapter :
    BaseQuickAdapter<SecondListCateBean.Data, BaseViewHolder>(R.layout.adapter_second_add_classify_layout) {

    override fun convert(helper: BaseViewHolder, item: SecondListCateBean.Data) {
        val nameTv = helper.getView<TextView>(R.id.classify_tv)
        nameTv.text = item.sechand_cate_name
        nameTv.setTextColor(ContextCompat.getColor(nameTv.context, if (item.select) R.color.white else R.color.color_333333))
        nameTv.setBackgroundResource(if (item.select) R.drawable.shape_bg_green_5 else R.drawable.shape_bg_gray_5)
    }

    /** Makes item the only chosen category. */
    fun setSelect(item: SecondListCateBean.Data) {
        // The comparison is by identity. An equal but different object, or one not in the list,
        // leaves every chip unselected.
        data.forEach { it.select = it === item }
        // A full redraw is needed because the chip that was chosen before must also repaint.
        notifyDataSetChanged()
    }
}
