package com.mellelor.bean.login

/**
 * EventBus event carrying the WeChat authorization code back from the WeChat callback.
 */
class WeiXinLoginBean(var code: String = "")
