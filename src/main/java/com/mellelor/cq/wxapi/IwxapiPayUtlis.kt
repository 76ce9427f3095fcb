package com.mellelor.cq.wxapi

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** The app's handle on WeChat: sign-in requests; the answer comes back in WXEntryActivity. */
class IwxapiPayUtlis private constructor(context: Context) {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)

    init {
        api.registerApp(APP_ID)
    }

    /** Asks WeChat for an auth code (scope snsapi_userinfo). */
    fun sendAuth() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        api.sendReq(req)
    }

    companion object {
        /** WeChat open-platform app id (placeholder: no WeChat account is used). */
        const val APP_ID = "YOUR_WX_APP_ID"

        fun getInstance(context: Context) = IwxapiPayUtlis(context)
    }
}
