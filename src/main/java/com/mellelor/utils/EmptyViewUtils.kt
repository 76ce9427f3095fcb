package com.mellelor.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mellelor.R

/** Views shown by a list adapter while it has no rows. */
object EmptyViewUtils {

    /** The text; a tap runs click, when given. */
    fun setEmptyViewOne(context: Context, text: String, click: (() -> Unit)? = null): View {
        val view = setEmptyViewShop(context, text)
        if (click != null) view.setOnClickListener { click() }
        return view
    }

    /** The text, centred in the list's space. */
    fun setEmptyViewShop(context: Context, text: String): View {
        val view = View.inflate(context, R.layout.empty_view_utils_layout, null)
        view.findViewById<TextView>(R.id.empty_tv).text = text
        return view
    }
}
