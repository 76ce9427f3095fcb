package com.mellelor.bean.community

/**
 * Envelope of the GX (community) API: {"code":"0","msg":"...","result":...}; code "0" is success.
 * The beans beside it add result.
 */
open class BaseCodeGXBean {
    var code: String? = null
    var msg: String? = null
}
