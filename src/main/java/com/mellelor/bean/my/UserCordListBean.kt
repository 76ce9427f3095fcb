/*
 * Wrapper for Data, one row holding a title and addtime.
 */
package com.mellelor.bean.my

class UserCordListBean {
    class Data(val title: String, val addtime: String)
}
