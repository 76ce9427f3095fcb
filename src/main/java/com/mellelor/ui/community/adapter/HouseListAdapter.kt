/*
 * Binds MyVillageLists entries into house rows, filling in village name, user count, name and
 * avatar. It marks the row whose pigcms_id equals the one passed at construction. That id is a
 * val, so a different selection needs a new adapter instance. Taps on tv_change are registered as
 * child clicks, for the hosting screen to handle through the adapter's child-click listener.
 */
package com.mellelor.ui.community.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.community.MyVillageLists
import com.mellelor.utils.glide.GlideUtils

class HouseListAdapter(val pigcms_id: String?) :BaseQuickAdapter<MyVillageLists, BaseViewHolder>(R.layout.adapter_house_list_layout) {
    override fun convert(helper: BaseViewHolder, item: MyVillageLists) {
        val tvTitle = helper.getView<TextView>(com.mellelor.cq.R.id.tv_title)
        val tvNumber = helper.getView<TextView>(com.mellelor.cq.R.id.tv_number)
        val tvChange = helper.getView<TextView>(com.mellelor.cq.R.id.tv_change)
        val ivHead = helper.getView<SimpleDraweeView>(com.mellelor.cq.R.id.iv_head)
        val layContent = helper.getView<ConstraintLayout>(com.mellelor.cq.R.id.lay_content)

        // Registered on every bind so taps on the switch button reach the child-click listener;
        // the button is then hidden below for the current house.
        helper.addOnClickListener(com.mellelor.cq.R.id.tv_change)

        tvTitle.text = item.village_name
        tvNumber.text = item.usernum
        helper.setText(com.mellelor.cq.R.id.tv_name,item.name)

        GlideUtils.loadUrl(item.user_avatar,ivHead)

         // The currently selected house is highlighted and cannot be switched to
         if (pigcms_id == item.pigcms_id){
             // == compares the nullable strings by value, so a null pigcms_id also matches any
             // item whose pigcms_id is null.
             tvChange.visibility = View.GONE
             layContent.setBackgroundResource(R.drawable.shape_solid_bg_blue_1fa8ff_5)
         } else {
             // This branch must reset both visibility and background, because recycled holders may
             // still carry the highlighted state of a previous item.
             tvChange.visibility = View.VISIBLE
             layContent.setBackgroundResource(R.drawable.shape_bg_white_5)
         }
    }

}
