package com.mellelor.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.MyGroupListBean

/** Settings rows: label on the left, the row's value (version, cache size, binding) on the right. */
class SettingAdapter : BaseQuickAdapter<MyGroupListBean, BaseViewHolder>(R.layout.adapter_setting_layout) {
    override fun convert(helper: BaseViewHolder, item: MyGroupListBean) {
        helper.setText(R.id.setting_title_tv, item.title)
        helper.setText(R.id.setting_context_tv, item.context)
    }
}
