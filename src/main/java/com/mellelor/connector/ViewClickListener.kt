package com.mellelor.connector

/**
 * Click relay from list rows and view holders to their screen: tag is the row type, code names
 * what was tapped, obj is the tapped item.
 */
interface ViewClickListener {
    fun onClickListener(tag: Int, code: String, obj: Any?)
}
