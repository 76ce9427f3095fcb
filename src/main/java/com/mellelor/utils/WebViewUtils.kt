package com.mellelor.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Web page setup for WebViewActivity: JavaScript and DOM storage on, links stay in the page,
 * other schemes go to the system, and a long press on a picture saves it (after the storage
 * permission, request code 111, which the activity answers by calling urlToBitMap).
 */
object WebViewUtils {
    /** Set by the activity right before it goes back in the page history. */
    @JvmStatic
    var isPressBack = false

    private var imageUrl: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(activity: Activity, webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Going back onto a page that answers with a redirect would send the user forward
                // again at once, so step back past it.
                if (isPressBack && request.isRedirect && view.canGoBack()) {
                    isPressBack = false
                    view.goBack()
                    return true
                }
                val url = request.url.toString()
                if (url.startsWith("http") || url.startsWith("ftp")) return false
                return try {
                    activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE))
                    true
                } catch (e: Exception) {
                    true
                }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                isPressBack = false
            }
        }
        webView.setOnLongClickListener {
            val result = webView.hitTestResult
            if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                imageUrl = result.extra
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Thread { urlToBitMap(activity) }.start()
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 111)
                }
                true
            } else false
        }
    }

    /** Downloads the long-pressed picture and saves it under Pictures; runs on a worker thread. */
    fun urlToBitMap(activity: Activity) {
        var saved: File? = null
        try {
            val conn = URL(imageUrl).openConnection() as HttpURLConnection
            val bitmap = conn.inputStream.use { BitmapFactory.decodeStream(it) }
            conn.disconnect()
            if (bitmap != null) {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, "img_" + System.currentTimeMillis() + ".png")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                saved = file
            }
        } catch (e: Exception) {
            saved = null
        }
        val path = saved?.absolutePath
        activity.runOnUiThread {
            Toast.makeText(activity, if (path != null) "图片已保存到 $path" else "保存失败！", Toast.LENGTH_SHORT).show()
        }
    }
}
