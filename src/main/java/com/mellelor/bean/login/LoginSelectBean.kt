package com.mellelor.bean.login

/**
 * One entry of a bottom list: type says what it does (login mode, camera/album, report, delete),
 * name is the text shown.
 */
class LoginSelectBean(var type: Int, var name: String)
