/*
 * Renders subcategory chips whose look follows each Sub's checked flag. Checked chips get the red
 * outline drawable with color_FF2736 text, and the others get the grey-bordered drawable with
 * color_333333. The colors are read through the adapter's inherited mContext.
 */
package com.mellelor.ui.home.adpter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.Sub

class RebateSubAdapter : BaseQuickAdapter<Sub, BaseViewHolder>(R.layout.adapter_tb_sub) {

    override fun convert(helper: BaseViewHolder, item: Sub) {
        val nameTv = helper.getView<TextView>(com.mellelor.cq.R.id.name_tv)
        nameTv.text = item.cat_name
        nameTv.setBackgroundResource(if (item.checked) R.drawable.shape_bg_kong_red_20 else R.drawable.shape_bg_c2c2c2_white_17)
        helper.setTextColor(
            com.mellelor.cq.R.id.name_tv,
            if (item.checked) ContextCompat.getColor(mContext, R.color.color_FF2736) else ContextCompat.getColor(mContext, R.color.color_333333)
        )
    }
}
