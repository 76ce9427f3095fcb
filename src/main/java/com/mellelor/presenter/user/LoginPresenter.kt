/*
 * Account flows go through these methods: login, registration, password recovery, profile and
 * phone-number updates, picture uploads, real-name and face verification, app update checks and
 * account cancellation. Each method calls one LoginService endpoint, applies the shared compose()
 * transformer and reports to the view through a StringCallBack tagged with a path-like string.
 * Most methods read the stored token from UserUtils at call time. The two upload methods first
 * wrap their file, token and module values with RetrofitFile helpers. Nearly all methods show
 * progress before the request; user() does not.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.my.RealNameParameter
import com.mellelor.presenter.user.sverice.LoginService
import com.mellelor.utils.Config
import com.mellelor.utils.RetrofitFile
import com.mellelor.utils.UserUtils

import java.io.File
import java.util.ArrayList

/**
 * Built the same way as HomePresenter, with the Config endpoint and the caller's view. The private
 * service field below is the only state.
 */
class LoginPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    private var mPresenter: LoginService = getService(LoginService::class.java)

    /**
     * 登录
     */
    fun userLogin(mobile: String, userPwd: String, smsCode: String, loginType: String) {
        baseView.showProgress()
        // All four login values pass through unchanged, so the same method serves every loginType
        // the caller chooses.
        mPresenter.userLogin(mobile, userPwd, smsCode, loginType)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/login"))
    }

    /**
     * 微信登录
     */
    fun userWexinLogin(code: String) {
        baseView.showProgress()
        mPresenter.userWexinLogin(code)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/wxLogin"))
    }

    /**
     * 获取验证码
     */
    fun sendSms(phone: String, type: String) {
        baseView.showProgress()
        mPresenter.sendSms(phone, type)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "sms/sendSms"))
    }

    /**
     * 注册
     */
    fun userRegister(mobile: String, sms_code: String, pwd: String, wx_openid: String, wx_code: String) {
        baseView.showProgress()
        // A fixed "1" is appended after the caller's five values.
        mPresenter.userRegister(mobile, sms_code, pwd, wx_openid, wx_code, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/register"))
    }

    /**
     * 完善个人信息
     */
    fun updateUser(nickname: String, sex: String, head_img: String, birthday: String) {
        baseView.showProgress()
        // The service receives the fields in a different order from this method's parameters:
        // token, head_img, birthday, nickname, sex, then a fixed "1". Changing either signature
        // means keeping this mapping in step.
        mPresenter.updateUser(UserUtils.getInstance().token, head_img, birthday, nickname, sex, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/updateUser"))
    }

    /**
     * 找回密码
     */

    fun userFindpwd(mobile: String, sms_code: String, new_pwd: String) {
        baseView.showProgress()
        // As in registration, a fixed "1" follows the caller's values. No token is sent, so this
        // works while signed out.
        mPresenter.userFindpwd(mobile, sms_code, new_pwd, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/findPwd"))
    }


    /**
     * 验证token是否有效
     */
    fun checkTokenExpire(token: String) {
        baseView.showProgress()
        // The token to check comes from the caller rather than from UserUtils, so any token can be
        // checked, not only the stored one.
        mPresenter.checkTokenExpire(token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/checkTokenExpire"))
    }

    /**
     * 获取用户信息
     */
    fun user() {
        // The only method in this class that does not show progress first.
        mPresenter.user(UserUtils.getInstance().token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getUser"))
    }

    /**
     * 上传图片
     */
    fun uploadPic(module: String, fil: File) {
        baseView.showProgress()
        // The file goes out as a single part named "file". The token and module are wrapped by
        // RetrofitFile.setData so all three travel in the same upload call.
        val file = RetrofitFile.filePart("file", fil)// 创建 文件
        val token = RetrofitFile.setData(UserUtils.getInstance().token)
        val modules = RetrofitFile.setData(module)
        mPresenter.uploadPic(token, modules, file)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/uploadPic"))
    }

    /**
     * 上传多张图片
     */
    fun uploadMultiPic(module: String, fil: ArrayList<File>) {
        baseView.showProgress()
        // All files share the one part name "file[]", as built by RetrofitFile.oneKeyList from the
        // given list.
        val file = RetrofitFile.oneKeyList("file[]", fil)// 创建 文件
        val token = RetrofitFile.setData(UserUtils.getInstance().token)
        val modules = RetrofitFile.setData(module)
        mPresenter.uploadMultiPic(token, modules, file)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/uploadMultiPic"))
    }

    /**
     * app版本更新
     */
    fun userAppUpdate() {
        baseView.showProgress()
        mPresenter.userAppUpdate(UserUtils.getInstance().token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/getAppUpdate"))
    }

    /**
     * 验证原有手机号
     */
    fun checkOriginalMobile(mobile: String, sms_code: String) {
        baseView.showProgress()
        mPresenter.checkOriginalMobile(mobile, sms_code)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/checkOriginalMobile"))
    }

    /**
     * 修改手机号
     */
    fun updateUser(mobile: String, sms_code: String) {
        baseView.showProgress()
        // This overload changes the phone number. It shares the "user/updateUser" endpoint and tag
        // with the profile overload, but sends a fixed "2" where that one sends "1".
        mPresenter.updateUser(UserUtils.getInstance().token, mobile, sms_code, "2")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/updateUser"))
    }

    /**
     * 身份证实名认证
     */
    fun checkIDCard(mParameter: RealNameParameter) {
        baseView.showProgress()
        // The RealNameParameter fields are unpacked in this order: name, card number, front
        // picture, rear picture.
        mPresenter.checkIDCard(UserUtils.getInstance().token, mParameter.real_name,
                mParameter.card_no, mParameter.card_front_pic, mParameter.card_rear_pic)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "identify/checkIDCard"))
    }

    /**
     * 人脸认证
     */
    fun checkFaceIDCard(authen_id: String, card_face_pic: String) {
        baseView.showProgress()
        mPresenter.checkFaceIDCard(UserUtils.getInstance().token, authen_id, card_face_pic)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "identify/checkFaceIDCard"))
    }

    /**
     * 获取实名认证信息
     */
    fun identifyInfo() {
        baseView.showProgress()
        mPresenter.identifyInfo(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "identify/identifyInfo"))
    }

    /**
     * 申请注销
     */
    fun cancelUser() {
        baseView.showProgress()
        // Only the stored token is sent, so the request applies to whichever user UserUtils
        // currently holds.
        mPresenter.cancelUser(UserUtils.getInstance().token)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/cancelUser"))
    }

}
