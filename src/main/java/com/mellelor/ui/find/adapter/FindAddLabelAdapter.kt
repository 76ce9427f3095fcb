package com.mellelor.ui.find.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R

/**
 * Editable tags of a new post: each "#tag" with a delete button (del_iv), then a trailing
 * "add tag" cell (view type 1) whose label_tv opens the add dialog.
 */
class FindAddLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.addOnClickListener(R.id.del_iv).addOnClickListener(R.id.label_tv)
        helper.setText(R.id.label_tv, if (item == null) "+ 添加标签" else "#$item")
        helper.getView<View>(R.id.del_iv).visibility = if (item == null) View.GONE else View.VISIBLE
    }

    override fun getItemViewType(position: Int) = if (position == data.size) 1 else 0

    override fun getItemCount() = data.size + 1
}
