/*
 * Checks the signed-in user's current phone number with an SMS code before moving on to
 * BindPhoneActivity. The number comes from the cached user bean. The send button asks for a code
 * with type "4" and starts a countdown once the server answers. Submit checks the typed code
 * against the original mobile number. On success it opens BindPhoneActivity with KEY "1" and
 * closes this screen.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.UserUtils

/**
 * 验证手机界面
 */
class VerifyPhoneActivity : BaseActivity() {

    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * This stays "" when no cached user data exists, and requests then send an empty number.
     */
    private var phone: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone_layout)
        initImmersionBar(com.mellelor.cq.R.id.appbar)
        setToolbarBackDrawable()
        setTitle("认证")
        initView()
    }

    private fun initView() {
        val userBean: LoginBean? = UserUtils.getInstance().getUserIn()
        if (userBean?.data != null) {
            phone = userBean.data.mobile
        }
        mPresenter = LoginPresenter(this)
        // The countdown lasts 60000 ms with 1000 ms ticks, so 60 ticks. It runs on the send-code
        // view but only starts in onResultSuccess.
        mCountDownTimerUtils = CountDownTimerUtils(findViewById<TextView>(R.id.sen_code), 60000, 1000)
        // Only an 11-character number is masked: 12345678901 becomes 123****8901. Any other length
        // leaves the prompt text unchanged.
        if (!TextUtils.isEmpty(phone) && phone!!.length == 11) {
            findViewById<TextView>(R.id.phone_tv).text = "请输入 " + phone!!.substring(0, 3) + "****" + phone!!.substring(7, 11) + "收到的短信验证码："
        }
        findViewById<TextView>(R.id.sen_code).setOnClickListener {
            mPresenter.sendSms(phone ?: "", "4")
        }

        findViewById<Button>(R.id.submit_bt).setOnClickListener {
            if (isCodeEntered()) {
                mPresenter.checkOriginalMobile(phone ?: "", findViewById<EditText>(R.id.code_et).text.toString())
            }
        }
    }


    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("sms/sendSms")) {
            val bean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            // The countdown starts only after a successful send reply, not when the button is
            // tapped.
            mCountDownTimerUtils?.start()
            ToastUtils.showLong(this, bean.msg)
        } else if (url.contains("user/checkOriginalMobile")) {
            IntentBuilder.Builder(this, BindPhoneActivity::class.java).putExtra("KEY","1").startActivity()
            // This screen closes after BindPhoneActivity is launched.
            onBackPressed()
        }
    }

    /**
     * 验证码是否为空
     */
    private fun isCodeEntered(): Boolean {
        // When no code is typed, the field's hint is shown as the toast message.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.code_et).text.toString())) {
            ToastUtils.showLong(this, findViewById<EditText>(R.id.code_et).hint.toString())
            return false
        }
        return true
    }
}
