/*
 * Lists period values in a popup, labelling each one and highlighting the selected value. The
 * selection is a single stored string, compared with TextUtils.equals during each bind.
 */
package com.mellelor.ui.home.adpter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R

class PopupWindowAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_popup_window_one) {
    private var mItem = ""
    override fun convert(holder: BaseViewHolder, item: String) {
        val textView = holder.getView<TextView>(R.id.textView30)
        // Values longer than three characters get the 年 suffix and shorter ones get 月; for
        // example, "6" becomes "6 月", while a four-character value takes 年.
        textView.text = if (item.length > 3) "$item 年" else "$item 月"
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                if (isSelect(item)) R.color.color_1577FF else R.color.color_333333
            )
        )
    }

    /**
     * isSelect 是否选中
     */
    fun isSelect(item: String): Boolean {
        return if (TextUtils.equals(item, mItem)) true else false
    }

    /**
     * setSelect 设置选中
     */
    fun setSelect(item: String) {
        mItem = item
    }
}
