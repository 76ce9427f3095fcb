/*
 * Binds one child's vaccination card: name with age, next vaccination date with weekday, and the
 * days left, each built as text from the bean's fields.
 */
package com.mellelor.ui.home.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.service.VaccineInfoBean

class VaccinationViewPageAdapter : BaseQuickAdapter<VaccineInfoBean.Child, BaseViewHolder>(R.layout.adapter_vaccination_view_page) {

    override fun convert(helper: BaseViewHolder, item: VaccineInfoBean.Child) {
        helper.setText(com.mellelor.cq.R.id.name_tv, item.nickname + "，年龄：" + item.birthday_format)
        helper.setText(R.id.textView45, item.next_vaccine_time + "    " + item.next_vaccine_week)
        helper.setText(R.id.textView46, item.next_vaccine_days)
        // Routes taps on add_baby_tv to the adapter's child-click callback, so the host handles
        // them apart from row clicks.
        helper.addOnClickListener(com.mellelor.cq.R.id.add_baby_tv)

    }
}
