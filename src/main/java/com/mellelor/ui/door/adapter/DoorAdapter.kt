/*
 * Binds each Door to one adapter_door row. The name goes into tv_name, and status alone sets the
 * status label's text, its leading icon and background, and the row's background.
 */
package com.mellelor.ui.door.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.door.Door

class DoorAdapter : BaseQuickAdapter<Door, BaseViewHolder>(R.layout.adapter_door) {

    override fun convert(helper: BaseViewHolder, item: Door) {
        val picIv=helper.getView<ImageView>(com.mellelor.cq.R.id.pic_iv)
        helper.setText(com.mellelor.cq.R.id.tv_name, item.door_name)
        val tv_status=helper.getView<TextView>(com.mellelor.cq.R.id.tv_status)
        val parent=helper.getView<RelativeLayout>(R.id.parent)
        // Only status 1 gets the first styling. Any other value, including 0 or an unknown code,
        // takes the maintenance branch.
        if (item.status==1){
            tv_status.text="网络开关"
            val drawable1: Drawable? = ContextCompat.getDrawable(mContext, R.mipmap.icon_signal1)
            // setCompoundDrawables draws nothing until the drawable has bounds, so they are set to
            // its minimum size. The ?. skips this when the lookup returns null, and a null
            // drawable then leaves the left slot empty.
            drawable1?.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight())
            tv_status.setCompoundDrawables(drawable1, null, null, null)
            tv_status.setBackgroundResource(R.drawable.shape_bg_white_3)
            parent.setBackgroundResource(R.mipmap.door_bg1)
        }else{
            //设备维护
            tv_status.text="设备维护"
            val drawable2: Drawable? = ContextCompat.getDrawable(mContext, R.mipmap.icon_signal2)
            drawable2?.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight())
            tv_status.setCompoundDrawables(drawable2, null, null, null)
            tv_status.setBackgroundResource(R.drawable.shape_bg_gray_a4a4a4_3)
            parent.setBackgroundResource(R.mipmap.door_bg2)
        }
    }


}
