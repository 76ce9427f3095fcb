/*
 * Shows one page in a WebView: the address comes from the url intent extra and is loaded through
 * getWebUrl after WebViewUtils configures the view. The back button starts hidden and appears
 * after two seconds, shown by a coroutine that onDestroy cancels. The button and the hardware back
 * key both go back in the page history when they can and close the activity otherwise, and goBack
 * sets WebViewUtils.isPressBack before it navigates. A granted result for permission request 111
 * runs WebViewUtils.urlToBitMap on a background thread.
 */
package com.mellelor.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Toast
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.utils.WebViewUtils
import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewActivity : BaseActivity() {
    var url: String = ""
    private var showBack: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A missing extra becomes an empty string, so a null url never reaches getWebUrl.
        url = intent.getStringExtra("url") ?: ""
        initWebView(webView)
        setStatusBarColor(this, R.color.color_ff4545)
        view_back?.setOnClickListener {
            if (booleanBack()) {
                goBack()
            } else {
                finish()
            }
        }
        view_back.visibility = View.GONE
        // Show the back button only after a short delay
        showBack = GlobalScope.launch {
            delay(2000)
            withContext(Dispatchers.Main) {
                view_back.visibility = View.VISIBLE
            }
        }
    }



    override fun onDestroy() {
        showBack?.cancel()
        super.onDestroy()
    }

    fun setStatusBarColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(colorId)
        }
    }

    private fun initWebView(webView: WebView) {
        WebViewUtils.initWebView(this, webView)
        webView.loadUrl(getWebUrl(url))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Below API level M, a result for code 111 does nothing. Any other request code shows
            // a failure toast.
            111 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A plain thread keeps urlToBitMap off the UI thread.
                    Thread(Runnable {
                        WebViewUtils.urlToBitMap(this) }).start()
                } else {
                    Toast.makeText(this, "用户拒绝！", Toast.LENGTH_SHORT).show()
                }
            }
            else -> Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show()
        }
    }
    fun booleanBack():Boolean{
        return webView.canGoBack()
    }
    fun goBack(){
        WebViewUtils.isPressBack= true
        webView.goBack()
    }
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (booleanBack()){
                goBack()
            }else{
                finish()
            }
            // Returning true consumes the key-up, so the default back handling does not also run.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }


}
