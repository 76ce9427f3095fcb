@file:JvmName("WebViewUtil")

package com.mellelor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens a web page in WebViewActivity (which adds the user's token to it).
 */
fun Context.startWebViewActivity(url: String?) {
    val intent = Intent(this, WebViewActivity::class.java).putExtra("url", url)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun startWebViewActivityForResult(activity: Activity, url: String, requestCode: Int) {
    activity.startActivityForResult(Intent(activity, WebViewActivity::class.java).putExtra("url", url), requestCode)
}
