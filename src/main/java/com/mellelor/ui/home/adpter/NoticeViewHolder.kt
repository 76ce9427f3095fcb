package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.connector.ViewClickListener

/**
 * Home notice row: the notice titles on one line; a tap on the row goes to the listener as
 * TYPE_NOTICE.
 */
class NoticeViewHolder(view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    private val noticeTv: TextView = view.findViewById(R.id.tv_notice)

    fun bindData(obj: Any?) {
        if (obj is List<*>) {
            noticeTv.text = obj.filterIsInstance<NoticeDataBean>().joinToString("    ") { it.note_name }
        }
        // Set on bind, after the adapter has set its own row listener.
        itemView.setOnClickListener {
            mViewClickListener?.onClickListener(HomeItemEntity.TYPE_NOTICE, "NOTICE", obj)
        }
    }
}
