/*
 * Signs up the phone from KEY with the code from KEY_ONE; both fields stay editable. SMS type "2"
 * asks for a new code, and the countdown starts once the reply arrives. The register reply is read
 * as a LoginBean. When it has data, the user is stored the same way a login is (raw JSON in
 * preferences, bean in UserUtils, phone, ticket in MMKV), BackPressed is posted and MainActivity
 * starts.
 */
package com.mellelor.ui.login

import android.os.Bundle
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.BackPressed
import com.mellelor.bean.login.LoginBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.MMKVUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import kotlinx.android.synthetic.main.activity_register_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 注册: opened by LoginActivity for a phone the server does not know (KEY phone, KEY_ONE the code
 * typed there). The register reply is a login reply, so the new user is signed in.
 */
class RegisterActivity : BaseActivity() {
    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("注册")
        mPresenter = LoginPresenter(this)
        // 60 one-second ticks on the code button.
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)
        phone_et.setText(intent.getStringExtra("KEY"))
        code_et.setText(intent.getStringExtra("KEY_ONE"))
        submit_bt.text = "注册"
        sen_code.setOnClickListener { mPresenter.sendSms(phone_et.text.toString(), "2") }
        submit_bt.setOnClickListener {
            mPresenter.userRegister(phone_et.text.toString(), code_et.text.toString(), pass_et.text.toString(), "", "")
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("sms/sendSms")) {
            mCountDownTimerUtils?.start()
            ToastUtils.showLong(this, GsonUtil.instance.fromJson(json, BaseBean::class.java).msg)
        } else if (url.contains("user/register")) {
            val bean = GsonUtil.instance.fromJson(json, LoginBean::class.java)
            // A reply without data does nothing: the screen stays open and no message is shown.
            if (bean?.data != null) {
                // Stored as LoginActivity stores a login; the login screen below is closed.
                PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                UserUtils.getInstance().userBean = bean
                // The phone is read from the field when the reply arrives, not when the form was
                // submitted.
                PreferencesUtils.putString(PreferUtils.PHONE, phone_et.text.toString())
                MMKVUtils.setGXTicket(bean.data.ticket)
                EventBus.getDefault().post(BackPressed())
                IntentBuilder.Builder(this, MainActivity::class.java).startActivity()
                // Closed after MainActivity starts, so back does not return to the form.
                finish()
            }
        }
    }
}
