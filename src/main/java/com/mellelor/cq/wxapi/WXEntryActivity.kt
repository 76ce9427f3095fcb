/*
 * Receives WeChat's callback intent, hands it to the SDK and closes at once, so no screen of its
 * own is shown. A successful auth response is posted as a sticky EventBus event, so a subscriber
 * that registers after the post still receives the code.
 */
package com.mellelor.cq.wxapi

import android.app.Activity
import android.os.Bundle
import com.mellelor.bean.login.WeiXinLoginBean
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** WeChat's answer to a sign-in request: the auth code is posted (sticky) as WeiXinLoginBean. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, IwxapiPayUtlis.APP_ID).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Cancelled, denied or non-auth responses post nothing, so the sign-in side gets no event.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().postSticky(WeiXinLoginBean(resp.code))
        }
    }
}
