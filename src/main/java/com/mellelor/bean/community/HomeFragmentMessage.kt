package com.mellelor.bean.community

/**
 * EventBus event for the home feed: code 1 reload seckill, 2 open sUrl as a web page, 3 switch
 * paging to the Taobao goods, 4 open sUrl in the Taobao app.
 */
class HomeFragmentMessage {
    var code: Int = 0
    var sUrl: String? = null
}
