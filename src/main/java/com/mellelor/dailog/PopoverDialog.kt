/*
 * Builds a centred confirm dialog 80% of the screen wide; unlike PopoverCentreDialog it never
 * calls setCancelable(false). Setters fill the title and message, and each button setter replaces
 * that button's click handler and, where given, its label together.
 */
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
 * Centred confirm dialog: title, message, a left (cancel) and a right (confirm) button. Either
 * button closes the dialog before running its listener; the left one only closes it unless a
 * listener is given.
 */
class PopoverDialog(context: Context) : Dialog(context) {
    private val titleTv: TextView
    private val messageTv: TextView
    private val cancelTv: TextView
    private val sureTv: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_popover)
        titleTv = findViewById(R.id.dialog_title_tv)!!
        messageTv = findViewById(R.id.dialog_message_tv)!!
        cancelTv = findViewById(R.id.dialog_cancel_tv)!!
        sureTv = findViewById(R.id.dialog_sure_tv)!!
        // Default cancel handler; setOnColClickListener replaces it with one that still dismisses.
        cancelTv.setOnClickListener { dismiss() }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Example: a 1080-pixel-wide screen gives 864 pixels.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setTitleText(text: String) {
        titleTv.text = text
    }

    fun setMassage(text: String) {
        messageTv.text = text
    }

    fun setOnColClickListener(text: String, listener: View.OnClickListener) {
        cancelTv.text = text
        // Each call replaces the earlier handler rather than adding to it.
        cancelTv.setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
    }

    fun setOnClickListener(text: String, listener: View.OnClickListener) {
        sureTv.text = text
        // Delegates to the one-argument overload, which wraps the listener with dismiss.
        setOnClickListener(listener)
    }

    /**
     * Until this is called, the confirm button has no click handler and does nothing.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        sureTv.setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
    }
}
