/*
 * Resets the password for the phone passed in KEY, reusing the register layout with relabelled
 * fields. Sending an SMS uses type "3", and the countdown on the code button starts only when the
 * reply arrives. Submit sends phone, code and new password to userFindpwd; the reply's message is
 * shown and the screen closes.
 */
package com.mellelor.ui.login

import android.os.Bundle
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.CountDownTimerUtils
import kotlinx.android.synthetic.main.activity_register_layout.*

/** 找回/修改密码 for the phone in KEY: SMS code, then the new password. */
class ForgetPassActivity : BaseActivity() {
    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("修改密码")
        mPresenter = LoginPresenter(this)
        // 60000 ms ticking every 1000 ms gives 60 ticks on the code button.
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)
        phone_et.setText(intent.getStringExtra("KEY"))
        pass_et.hint = "请输入新密码"
        submit_bt.text = "确定"
        sen_code.setOnClickListener { mPresenter.sendSms(phone_et.text.toString(), "3") }
        submit_bt.setOnClickListener {
            mPresenter.userFindpwd(phone_et.text.toString(), code_et.text.toString(), pass_et.text.toString())
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Both replies are parsed as BaseBean, and only msg is used.
        val bean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
        if (url.contains("sms/sendSms")) {
            // Starts on the reply, not on the tap.
            mCountDownTimerUtils?.start()
            ToastUtils.showLong(this, bean.msg)
        } else if (url.contains("user/findPwd")) {
            ToastUtils.showLong(this, bean.msg)
            // Closes after showing the message, because this callback only runs for successful
            // replies.
            finish()
        }
    }
}
