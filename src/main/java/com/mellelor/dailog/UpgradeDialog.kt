package com.mellelor.dailog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.mellelor.R

/**
 * "New version" dialog: title, notes, an update button and (unless the update is forced) a
 * cancel button. A forced update cannot be dismissed at all.
 */
class UpgradeDialog(context: Context) : Dialog(context) {
    private val titleTv: TextView
    private val contentTv: TextView
    private val cancelTv: TextView
    private val sureTv: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upgrade)
        titleTv = findViewById(R.id.upgrade_title_tv)!!
        contentTv = findViewById(R.id.upgrade_content_tv)!!
        cancelTv = findViewById(R.id.upgrade_cancel_tv)!!
        sureTv = findViewById(R.id.upgrade_sure_tv)!!
        cancelTv.setOnClickListener { dismiss() }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setTitle(title: String?) {
        titleTv.text = title
    }

    fun setContent(content: String?) {
        contentTv.text = content
    }

    fun setCancelVisible(visible: Boolean) {
        cancelTv.visibility = if (visible) View.VISIBLE else View.GONE
        setCancelable(visible)
    }

    /** The update button; an empty text keeps "立即更新". */
    fun setOnClickListener(text: String, listener: View.OnClickListener) {
        if (text.isNotEmpty()) sureTv.text = text
        sureTv.setOnClickListener(listener)
    }
}
