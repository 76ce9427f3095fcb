/*
 * Fills each adapter_room row from a Room: the first line is city, area and town joined with no
 * separator, and the second is the community.
 */
package com.mellelor.ui.door.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.door.Room

class RoomAdapter : BaseQuickAdapter<Room, BaseViewHolder>(R.layout.adapter_room) {
    override fun convert(helper: BaseViewHolder, item: Room) {
        helper.setText(com.mellelor.cq.R.id.tv_adress1, item.city+item.area+item.town)
        helper.setText(com.mellelor.cq.R.id.tv_adress2, item.community)

    }

}
