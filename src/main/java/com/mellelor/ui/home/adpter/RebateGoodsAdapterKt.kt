/*
 * Puts a drawable in front of a TextView's text as an inline image. A four-character placeholder
 * is covered entirely by an ImageSpan of the drawable at its intrinsic size, and a space and str
 * are appended after it. Any exception, including one from a null context or drawable reaching
 * icon!!, is caught and logged.
 */
@file:JvmName("RebateGoodsAdapterKt")

package com.mellelor.ui.home.adpter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils

/**
 * 设置图片
 */
fun setDrawableInTxt(
    context: Context?,
    tv: TextView?,
    str: String?,
    drawable: Int,
    gravity: Int = ImageSpan.ALIGN_BOTTOM
) {
    try {
        val spannableStr: SpannableString = SpannableString("logo")
        var icon: Drawable? = context?.resources?.getDrawable(drawable)
        // ImageSpan draws using the drawable's bounds, so without intrinsic bounds the icon would
        // have zero size.
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        spannableStr.setSpan(
            ImageSpan(icon!!, gravity),
            0,
            4,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) //ImageSpan.ALIGN_BOTTOM表示充满文字的高度
        // 第一个参数是表示要显示的drawable，第二个int参数表示居中的方式
        // imageSpan.ALIGN_BOTTOM；imageSpan.ALIGN_BASELINE底部
        tv?.setText("")
        // The text is cleared before the appends so that repeated calls on a recycled view do not
        // stack logos.
        tv?.append(spannableStr)
        tv?.append(" $str")
    } catch (e: Exception) {
        LogUtils.e(e.message)
    }
}
