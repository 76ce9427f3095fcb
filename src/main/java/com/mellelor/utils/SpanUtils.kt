package com.mellelor.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

/**
 * Styled price, points, contact and address texts.
 */
object SpanUtils {

    /** "￥12.50": the yuan sign and the decimals are drawn smaller than the whole yuan. */
    fun setSpanSize(price: String): CharSequence {
        val text = "￥$price"
        val span = SpannableString(text)
        span.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dot = text.indexOf('.')
        if (dot > 0) span.setSpan(RelativeSizeSpan(0.7f), dot, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** "100 积分": the unit after the number is drawn smaller. */
    fun setSpanSizeJi(text: String): CharSequence {
        val span = SpannableString(text)
        val space = text.indexOf(' ')
        if (space >= 0) span.setSpan(RelativeSizeSpan(0.7f), space, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** "name  phone": the name bold, the phone smaller and grey. */
    fun setSpanNamePhone(text: String): CharSequence {
        val span = SpannableString(text)
        val space = text.indexOf(' ').let { if (it < 0) text.length else it }
        span.setSpan(StyleSpan(Typeface.BOLD), 0, space, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(RelativeSizeSpan(0.85f), space, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.GRAY), space, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** The default address starts with a red "[默认]" tag. */
    fun setSpanAddress(isDefault: Boolean, address: String?): CharSequence {
        if (!isDefault) return address ?: ""
        val tag = "[默认] "
        val span = SpannableString(tag + (address ?: ""))
        span.setSpan(ForegroundColorSpan(Color.RED), 0, tag.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
