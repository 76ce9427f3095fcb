/*
 * Binds each address entry into a row: an initial from the contact name, a styled name-and-phone
 * line, and the full address styled by SpanUtils together with the default flag. The edit button
 * is registered as a child click, so its taps reach the adapter's item-child click listener
 * instead of the row click.
 */
package com.mellelor.ui.my.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.AddressListBean
import com.mellelor.utils.SpanUtils

class AddressListAdapter : BaseQuickAdapter<AddressListBean.Data, BaseViewHolder>(R.layout.adapter_address_list_layout)  {
    override fun convert(helper: BaseViewHolder, item: AddressListBean.Data) {
        var linkman = item.contact_name
        // Joins the contact name and phone number with two spaces before styling.
        var phone =item.contact_name + "  " +item.contact_tel
        var address = item.full_address
        var isDefault = TextUtils.equals("1",item.def_flag)
        var nickname = helper.getView<TextView>(com.mellelor.cq.R.id.nickname_tv)
        var name = helper.getView<TextView>(com.mellelor.cq.R.id.name_tv)
        var address_tv = helper.getView<TextView>(com.mellelor.cq.R.id.address_tv)
        // Only the first character is shown; a null or empty name gives an empty text.
        nickname.text = if (TextUtils.isEmpty(linkman)) "" else linkman!!.substring(0,1)

        name.text = SpanUtils.setSpanNamePhone(phone)
        address_tv.text =SpanUtils.setSpanAddress(isDefault,address)

        helper.addOnClickListener(R.id.edit_add_tv)
    }
}
