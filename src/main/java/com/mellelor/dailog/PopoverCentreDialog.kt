/*
 * Builds a centred dialog 85% of the screen wide that back presses cannot dismiss. The text
 * setters for the title and the buttons return the dialog for chaining, and setMassage takes a
 * CharSequence, so spans such as links are kept. Neither button dismisses on its own: each
 * listener must call dismiss, or the dialog stays open.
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
 * Centred dialog with a title, a longer (possibly linked) text and two buttons. It cannot be
 * dismissed by back or outside taps: the user has to pick a button.
 */
class PopoverCentreDialog(context: Context) : Dialog(context) {
    /**
     * Public, so callers can reach the content view directly.
     */
    val tv_content: TextView
    private val titleTv: TextView
    private val sureTv: TextView
    private val cancelTv: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_popover_centre)
        setCancelable(false)
        tv_content = findViewById(R.id.tv_content)!!
        titleTv = findViewById(R.id.dialog_title_tv)!!
        sureTv = findViewById(R.id.dialog_sure_tv)!!
        cancelTv = findViewById(R.id.dialog_cancel_tv)!!
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Example: a 1080-pixel-wide screen gives 918 pixels; toInt drops any fraction.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setSureText(text: String): PopoverCentreDialog {
        sureTv.text = text
        return this
    }

    fun setCancelText(text: String): PopoverCentreDialog {
        cancelTv.text = text
        return this
    }

    fun setTitleText(text: String): PopoverCentreDialog {
        titleTv.text = text
        return this
    }

    /**
     * Unlike the other text setters it returns nothing, so it cannot be chained.
     */
    fun setMassage(text: CharSequence) {
        tv_content.text = text
    }

    /** Confirm button. */
    fun setOnClickListener(listener: View.OnClickListener) {
        sureTv.setOnClickListener(listener)
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        cancelTv.setOnClickListener(listener)
    }
}
