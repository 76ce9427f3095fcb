/*
 * Hosts one WebView that loads the service page from Config.ENDPOINT_HTML, with the token and a
 * fixed navHei value in the hash query. booleanBack and goBack let a caller step back through the
 * page's own history.
 */
package com.mellelor.ui.service

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mellelor.R
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils
import com.xiao.library.base.BaseInFragment
import java.net.URLEncoder

/**
 * Service tab: the service web pages, opened with the user's token like the web mall.
 */
class ServiceNewFragment : BaseInFragment() {
    /**
     * Null until onViewCreated runs, so before then booleanBack answers false and goBack does
     * nothing.
     */
    private var webView: WebView? = null

    companion object {
        fun getInstance(): ServiceNewFragment = ServiceNewFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_new, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val web = view.findViewById<WebView>(R.id.service_web_view)!!
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        web.webViewClient = WebViewClient()
        // Encoding the token keeps characters such as & or # from breaking the query. With no user
        // the token is "", giving an empty token= value.
        web.loadUrl(Config.ENDPOINT_HTML + "/service/index.html#/?token=" +
                URLEncoder.encode(UserUtils.getInstance().token, "UTF-8") + "&navHei=44")
        webView = web
    }

    /** Whether the page can go back in its own history. */
    fun booleanBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }
}
