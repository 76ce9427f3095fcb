package com.mellelor.utils

import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.bean.my.MyGroupListBean

/**
 * Fixed lists shown in bottom dialogs and in the settings screen.
 */
object DataUtli {

    /** Picture source: 1 camera, 2 album. */
    fun getBottomList(): List<LoginSelectBean> =
        arrayListOf(LoginSelectBean(1, "拍照"), LoginSelectBean(2, "从相册选择"))

    /** Login modes other than the current one: 0 SMS code, 1 password, 2 WeChat. */
    fun getBottomListPosting(type: String): List<LoginSelectBean> =
        listOf(LoginSelectBean(0, "验证码登录"), LoginSelectBean(1, "密码登录"), LoginSelectBean(2, "微信登录"))
            .filter { it.type.toString() != type }

    /** Actions on someone else's post. */
    fun getForward(): List<LoginSelectBean> = arrayListOf(LoginSelectBean(1, "举报"))

    /** Actions on one's own post. */
    fun getDelForward(): List<LoginSelectBean> = arrayListOf(LoginSelectBean(1, "删除"))

    /** Settings rows; the ids are what SettingActivity switches on. */
    fun getSetting(version: String?, cacheSize: String?, wxBound: Boolean): List<MyGroupListBean> = arrayListOf(
        MyGroupListBean(1, "账号设置", ""),
        MyGroupListBean(2, "地址管理", ""),
        MyGroupListBean(3, "绑定微信", if (wxBound) "已绑定" else "未绑定"),
        MyGroupListBean(4, "修改手机号", ""),
        MyGroupListBean(5, "修改密码", ""),
        MyGroupListBean(6, "服务协议", ""),
        MyGroupListBean(7, "隐私政策", ""),
        MyGroupListBean(8, "清除缓存", cacheSize ?: ""),
        MyGroupListBean(9, "版本更新", if (version.isNullOrEmpty()) "" else "V$version"),
        MyGroupListBean(10, "实名认证", "")
    )
}
