/*
 * Colors category rows by their checked flag. A checked TBGoodsCate1 gets a white background with
 * color_FF2736 text, and an unchecked one gets color_F7F7F7 with color_666666. The adapter keeps
 * no selection of its own: callers flip checked on the items and rebind.
 */
package com.mellelor.ui.home.adpter

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.TBGoodsCate1

class RebateCateAdapter(mContext: Context) :
    BaseQuickAdapter<TBGoodsCate1, BaseViewHolder>(R.layout.adapter_tb_cate) {

    override fun convert(helper: BaseViewHolder, item: TBGoodsCate1) {

        helper.setText(com.mellelor.cq.R.id.name_tv, item.cat_name)

        // mContext here is the adapter's inherited context field, because the constructor
        // parameter of the same name is not kept as a property.
        helper.setBackgroundColor(
            R.id.lay_parent,
            if (item.checked) ContextCompat.getColor(mContext, R.color.white) else ContextCompat.getColor(mContext, R.color.color_F7F7F7)
        )

        helper.setTextColor(
            com.mellelor.cq.R.id.name_tv,
            if (item.checked) ContextCompat.getColor(mContext, R.color.color_FF2736) else ContextCompat.getColor(mContext, R.color.color_666666)
        )
    }
}
