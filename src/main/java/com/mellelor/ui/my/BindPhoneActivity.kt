/*
 * Binds a new phone number: an SMS with type "5", then updateUser with the phone and the code.
 * After updateUser succeeds, the user is fetched again with user(). A getUser reply that has data
 * is stored the same way a login is. mType comes from KEY. With "1" the screen just closes after
 * the fetch; with "2" it also posts BackPressed and starts MainActivity.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.view.View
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
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import kotlinx.android.synthetic.main.activity_register_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 绑定手机号. KEY "1": the new phone after the old one was verified; KEY "2": a sign-in without a
 * phone (login data.status "-6"), whose back button asks first (不原谅 signs out) and which goes on
 * to MainActivity once the phone is bound.
 */
class BindPhoneActivity : BaseActivity() {
    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Falls back to "1" when the intent has no KEY.
     */
    private var mType = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_layout)
        mType = intent.getStringExtra("KEY") ?: "1"
        setToolbarBackDrawable(mType)
        initImmersionBar(R.id.toolbar)
        setTitle("绑定手机号")
        mPresenter = LoginPresenter(this)
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)
        phone_et.hint = "请输入新手机号码"
        // Binding needs only the phone and the code, so the password field is hidden.
        pass_et.visibility = View.GONE
        submit_bt.text = "绑定"
        sen_code.setOnClickListener { mPresenter.sendSms(phone_et.text.toString(), "5") }
        submit_bt.setOnClickListener { mPresenter.updateUser(phone_et.text.toString(), code_et.text.toString()) }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            url.contains("sms/sendSms") -> {
                mCountDownTimerUtils?.start()
                ToastUtils.showLong(this, GsonUtil.instance.fromJson(json, BaseBean::class.java).msg)
            }
            // The stored user is read again so it carries the new phone.
            url.contains("user/updateUser") -> mPresenter.user()
            url.contains("user/getUser") -> {
                val bean = GsonUtil.instance.fromJson(json, LoginBean::class.java)
                // A reply without data still goes on to close the screen, but the stored user is
                // left unchanged.
                if (bean?.data != null) {
                    PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                    UserUtils.getInstance().userBean = bean
                }
                if (mType == "2") {
                    EventBus.getDefault().post(BackPressed())
                    IntentBuilder.Builder(this, MainActivity::class.java).startActivity()
                }
                // Closes for both types, whether or not the user data was updated.
                finish()
            }
        }
    }
}
