/*
 * Colours one substring of a text for display.
 */
package com.mellelor.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object Util {

    /** full with its last occurrence of highlight drawn in color. */
    fun textBuilder(context: Context, full: String, highlight: String?, @ColorRes color: Int): CharSequence {
        val text = SpannableString(full)
        // For example, full "a-b-a" with highlight "a" colours only index 4. A null, empty or
        // absent highlight returns full unstyled, which is why the !! below cannot fail.
        val start = if (highlight.isNullOrEmpty()) -1 else full.lastIndexOf(highlight)
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, start + highlight!!.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
