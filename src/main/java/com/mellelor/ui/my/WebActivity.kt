/*
 * Shows either a web page or an HTML string, both passed in through intent extras, inside a
 * WebView, under either the app bar or a custom top bar with its own back button. onCreate runs
 * setView before loading, so the WebView settings and clients are in place for the first request.
 * Every link click goes first to shouldOverrideUrlLoadingByApp, which hands non-web schemes to
 * other apps. tel: links end in callPhone, which asks for CALL_PHONE when it is missing and is
 * retried from onRequestPermissionsResult. The back key and the custom back button both step
 * through WebView history before closing the activity.
 */
package com.mellelor.ui.my

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.mellelor.R
import com.mellelor.base.BaseActivity

class WebActivity : BaseActivity() {
    private var view_back: View? = null
    private var mType = ""
    private var mTitle = ""
    private var mUrl = ""

    /**
     * Holds the last tel: URL taken from a clicked link; callPhone dials it, including the retry
     * after the permission prompt.
     */
    private var mobile = ""

    //确定是否使用自定义标题栏{1使用，2不使用}
    private var is_app_title = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_layout)
        //自定义标题栏后退
        view_back = findViewById(com.mellelor.cq.R.id.view_back)
        // Uses the same rule as onKeyUp: step back in the WebView history while there is any,
        // otherwise close the activity.
        view_back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //判断是否可以返回
                if (booleanBack()) {
                    //返回上一页面
                    goBack()
                } else {
                    finish()
                }
            }
        })

        // Settings and clients must be applied before the load below, or the first page would load
        // without JavaScript and without the link handling.
        setView()
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        if (intent.getStringExtra("KEY") != null) {
            mType = intent.getStringExtra("KEY")!!
        }
        if (intent.getStringExtra("KEY_FOUR") != null) {
            mTitle = intent.getStringExtra("KEY_FOUR")!!
            title = mTitle
        }
        if (intent.getStringExtra("KEY_DATA") != null) {
            mUrl = intent.getStringExtra("KEY_DATA")!!
        }
        // Type "1" treats KEY_DATA as a URL and "2" as HTML markup loaded with no base URL; any
        // other value, including the empty default, loads nothing.
        when (mType) {
            "1" -> {
                findViewById<WebView>(R.id.webView).loadUrl(mUrl)
            }
            "2" -> {
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, mUrl, "text/html", "utf-8", null)
            }

        }
        //确定是否使用自定义标题栏{1使用，2不使用}
        if (intent.hasExtra("KEY_TWO") && intent.extras?.get("KEY_TWO") != null) {
            // toString lets a non-String extra still be compared, so an Int extra of 2 becomes
            // "2".
            is_app_title = intent.extras?.get("KEY_TWO").toString()
        }
        // Only "1" shows the app bar and hides the custom top view and back button; every other
        // value does the reverse.
        if (TextUtils.equals(is_app_title, "1")) {
            findViewById<AppBarLayout>(R.id.appbar).visibility = View.VISIBLE
            findViewById<View>(R.id.top_view).visibility = View.GONE
            view_back?.visibility = View.GONE

        } else {
            findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
            findViewById<View>(R.id.top_view).visibility = View.VISIBLE
            view_back?.visibility = View.VISIBLE
        }

    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setView() {
        var mWebSettings = findViewById<WebView>(R.id.webView).settings
        mWebSettings.javaScriptEnabled = true
        //设置是否支持变焦
        mWebSettings.setSupportZoom(false)
        mWebSettings.builtInZoomControls = false
        mWebSettings.displayZoomControls = false
        //允许javascript自动打开窗口
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //启用DOM存储
        mWebSettings.domStorageEnabled = true
        mWebSettings.databaseEnabled = true
        mWebSettings.setAppCacheEnabled(true)
        //支持文件读取
        mWebSettings.allowFileAccess = true
        //设置支持保存密码
        mWebSettings.setSavePassword(true)
        //设置支持自动布局
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //使用宽视口
        mWebSettings.useWideViewPort = true
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Always returns true, so the WebView never navigates on its own: the link is sent to
            // another app, dialed, or loaded here in the same view.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (shouldOverrideUrlLoadingByApp(view, url)) {
                    return true
                }
                Log.e("用户单击超连接", url)

                // A tel: link reaches this branch only when shouldOverrideUrlLoadingByApp returned
                // false, that is, when parsing failed or no activity took the intent.
                if (url.startsWith("tel:")) {
                    mobile = url
                    Log.e("mobile----------->", mobile)
                    callPhone()

                } else {
                    view.loadUrl(url)
                }
                return true

            }
        }
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
                if (url!!.startsWith("tel:")) {
                    val number = url.substring(url.lastIndexOf("/") + 1).removePrefix("tel:")
                    Log.e("mobile----------->", number)
                    val intent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:$number")
                    intent.data = data
                    if (ActivityCompat.checkSelfPermission(this@WebActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent)
                    } else {
                        ActivityCompat.requestPermissions(this@WebActivity, arrayOf(Manifest.permission.CALL_PHONE), 1)
                    }
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The progress indicator is shown for every value below 100 and hidden only at
                // 100.
                if (newProgress == 100) {
                    hideProgress()
                } else {
                    showProgress()
                }
            }
        }
    }

    /**
     * Returns false so the caller handles web schemes and URLs that fail to parse. Any other URL
     * is parsed as an intent URI, where a plain scheme becomes a view intent on that URI, and then
     * started. The result is true only if an activity launched.
     */
    private fun shouldOverrideUrlLoadingByApp(view: WebView, url: String): Boolean {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            return false
        }
        // Otherwise allow the OS to handle it
        var intent: Intent
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: Exception) {
            LogUtils.e("URISyntaxException: " + e.localizedMessage)
            return false
        }

        // Requiring BROWSABLE and clearing the component and selector limit the launch to
        // activities that accept links from a browser, instead of a target named inside the URI.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        try {
            startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("ActivityNotFoundException: " + e.localizedMessage)
        }

        return false
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both permission requests in this class use request code 1. A grant retries the call with
        // whatever is stored in mobile.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone()
        }
    }

    private fun callPhone() {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse(mobile)
        intent.data = data
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent)
        } else {

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
        }

    }

    /**
     * 判断WebView是否能返回上一页面
     */
    fun booleanBack(): Boolean {
        var webView = findViewById<WebView>(R.id.webView)
        return webView.canGoBack()
    }

    /**
     * 返回上一页面
     */
    fun goBack() {
        findViewById<WebView>(R.id.webView).goBack()
    }

    /**
     * Consumes back-key releases so the WebView history is unwound before the activity finishes;
     * other keys get the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (booleanBack() == true) {
                goBack() //goBack()表示返回webView的上一页面
            } else {
                finish()
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
