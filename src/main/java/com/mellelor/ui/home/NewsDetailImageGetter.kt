package com.mellelor.ui.home

import android.graphics.drawable.Drawable
import android.text.Html
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import java.net.URL

/**
 * Loads an HTML image synchronously (call it off the main thread), sized screen width by half
 * that, as HtmlUtils does. A failed load gives null.
 */
object NewsDetailImageGetter : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable? {
        return try {
            URL(source).openStream().use { Drawable.createFromStream(it, "src") }?.apply {
                setBounds(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() / 2)
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
            null
        }
    }
}
