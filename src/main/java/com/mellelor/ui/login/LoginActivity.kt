/*
 * Runs a phone login screen with three modes held in mType: "0" shows the code form, "1" the
 * password form, and "2" starts an external auth request whose code comes back later as a sticky
 * WeiXinLoginBean event. Clicks are checked locally and passed to LoginPresenter. Its replies
 * return through onResultSuccess and onResultFailed, which match them by URL substring. A
 * successful login stores the raw JSON, the user bean and the ticket, and saves the phone and mode
 * for the next launch unless the mode is "2". It then opens MainActivity and finishes, or opens
 * phone binding for status "-6".
 */
package com.mellelor.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.xiao.library.base.BaseInActivity
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.bean.BackPressed
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.bean.login.WeiXinLoginBean
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.dailog.BottomListDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.my.BindPhoneActivity
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.DataUtli
import com.mellelor.utils.FullscreenInputWorkaround
import com.mellelor.utils.MMKVUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_login_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseInActivity(), View.OnClickListener {
    private lateinit var mPresenter: LoginPresenter
    private lateinit var dialogs: BottomListDialog
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Current login mode, one of "0", "1" or "2", with the code form as default; any other value
     * makes setLoginUi and the login button do nothing.
     */
    private var mType: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate and before any listener is set, so every handler below can
        // use it.
        mPresenter = LoginPresenter(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_layout)
        initImmersionBarLayout(R.id.layout_ll)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setBanner()
        FullscreenInputWorkaround.assistActivity(this)

        login_bt.setOnClickListener(this)
        sen_code.setOnClickListener(this)
        forget_tv.setOnClickListener(this)
        more_tv.setOnClickListener(this)
        close_phone.setOnClickListener(this)
        dialogs = BottomListDialog(this)

        val showPhone = PreferencesUtils.getString(PreferUtils.PHONE)
        val showType = PreferencesUtils.getString(PreferUtils.LOGIN_TYPE)
        if (!showPhone.isNullOrEmpty()) {
            phone_et.setText(showPhone)
        }
        // This screen writes LOGIN_TYPE only when mType is not "2", so a value it saved restores
        // one of the two forms instead of starting auth on launch.
        if (!showType.isNullOrEmpty()) {
            mType = showType
            setLoginUi()
        }
        // Picking an item switches mode to its type, and type 2 starts the external auth at once
        // through setLoginUi; the dialog closes on any click, even when the item is not a
        // LoginSelectBean.
        dialogs.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is LoginSelectBean) {
                mType = "${item.type}"
                setLoginUi()
            }
            dialogs.dismiss()
        })
        // Counts 60000 ms in 1000 ms steps on the send-code view; it starts only after a
        // successful sms/sendSms reply and is canceled in onDestroy.
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)
    }

    override fun onDestroy() {
        mCountDownTimerUtils?.cancel()
        super.onDestroy()
    }

    private fun setBanner() {
        // The banner takes half the screen height, e.g. 960 px on a 1920 px tall display.
        banner.layoutParams.height = Utils.getDisplayMetrics(this).heightPixels / 2
        banner.setImageLoader(NewImageLoader())
            .setDelayTime(4000)
        banner.setBannerAnimation(Transformer.ScaleInOut)
        val images = Lists.newArrayList(
            R.mipmap.icon_login_three,
            R.mipmap.icon_login_two,
            R.mipmap.icon_login_one
        )
        banner.setImages(images).start()
    }


    private fun setLoginUi() {
        when (mType) {
            "0" -> {
                code_ll.visibility  = View.VISIBLE
                pass_ll.visibility = View.GONE
            }
            "1" -> {
                code_ll.visibility  = View.GONE
                pass_ll.visibility = View.VISIBLE
            }
            "2" -> {
                // Mode "2" changes no visibility, so whichever form was shown last stays on screen
                // while auth runs.
                IwxapiPayUtlis.getInstance(this).sendAuth()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_phone -> {
                phone_et.setText("")
            }
            R.id.login_bt -> {
                // Mode "2" has no branch here, so the login button does nothing in that mode.
                when (mType) {
                    "0" -> {
                        if (isCodeLoginValid()) {
                            // The last argument is the server login type, "1" for code login and
                            // "2" for password login; the unused credential is sent as an empty
                            // string.
                            mPresenter.userLogin(phone_et.text.toString(), "", code_et.text.toString(), "1")
                        }
                    }
                    "1" -> {
                        if (isPasswordLoginValid()) {
                            mPresenter.userLogin(phone_et.text.toString(), pass_et.text.toString(), "",  "2")
                        }
                    }
                }
            }
            R.id.sen_code -> {
                if (isPhoneValid()) {
                    // The countdown is not started here but in onResultSuccess, so it runs only
                    // after the request succeeds.
                    mPresenter.sendSms(phone_et.text.toString(), "1")
                }
            }
            R.id.forget_tv -> {
                IntentBuilder.Builder(this, ForgetPassActivity::class.java)
                    .putExtra("KEY", phone_et.text.toString())
                    .startActivity()
            }
            R.id.more_tv -> {
                if (!dialogs.isShowing) {
                    // The list is rebuilt from the current mode only for "0" and "1"; in mode "2"
                    // the dialog shows the data it held before.
                    if (!TextUtils.equals(mType, "2")) {
                        dialogs.setNewData(DataUtli.getBottomListPosting(mType))
                    }
                    dialogs.show()
                }
            }
        }
    }


    /**
     * Checks only that the phone is non-empty and exactly 11 characters long, not that they are
     * digits; an empty field toasts the field's hint text.
     */
    private fun isPhoneValid(): Boolean {
        if (TextUtils.isEmpty(phone_et.text.toString())) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone_et.text.length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        return true
    }

    /**
     * Same phone checks as isPhoneValid, then requires a non-empty code, stopping with one toast
     * at the first failure.
     */
    private fun isCodeLoginValid(): Boolean {
        if (TextUtils.isEmpty(phone_et.text.toString())) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone_et.text.length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        if (TextUtils.isEmpty(code_et.text.toString())) {
            ToastUtils.showLong(this, code_et.hint.toString())
            return false
        }
        return true
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Phone logins and the external auth login share this path.
        if (url.contains("user/login") || url.contains("user/wxLogin")) {
            val bean = GsonUtil.instance.fromJson<LoginBean>(json, LoginBean::class.java)
            val data  = bean?.data
            // A reply whose bean or data is null is ignored, and the screen stays open with no
            // message.
            if (data != null) {
                PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                UserUtils.getInstance().setUserBean(bean)
                // Neither the phone nor mode "2" is saved after an auth login, so the next launch
                // still opens a form.
                if (!TextUtils.equals(mType, "2")) {
                    PreferencesUtils.putString(PreferUtils.PHONE, phone_et.text.toString())
                    PreferencesUtils.putString(PreferUtils.LOGIN_TYPE, mType)
                }
                MMKVUtils.setGXTicket(data.ticket)
                // Status "-6" opens phone binding and keeps this screen open, with the password
                // form that mType "1" stands for.
                if (TextUtils.equals("-6", data.status)) {
                    mType = "1"
                    setLoginUi()
                    IntentBuilder.Builder(this, BindPhoneActivity::class.java)
                        .putExtra("KEY", "2")
                        .startActivity()
                } else {
                    IntentBuilder.Builder(this, MainActivity::class.java)
                        .startActivity()
                    // finish() after starting MainActivity takes this screen off the back stack.
                    finish()
                }
            }
        } else if (url.contains("sms/sendSms")) {
            // The countdown starts on any sms/sendSms success callback, before the body is parsed
            // and whatever msg says.
            mCountDownTimerUtils?.start()
            val bean = GsonUtil.instance.fromJson<BaseBean>(json, BaseBean::class.java)
            ToastUtils.showLong(this, bean.msg)
        }
    }

    override fun onResultFailed(url: String?, obj: Any, json: String?) {
        super.onResultFailed(url, obj, json)
        // url is asserted non-null, so a null url throws here after the base handler has run.
        if (url!!.contains("user/login")) {
            if (obj is BaseBean) {
                // Status "-5" opens RegisterActivity with the typed phone, and in code mode with
                // the typed code as well.
                if ("-5".equals(obj.status)) {
                    val builder  = IntentBuilder.Builder(this, RegisterActivity::class.java)
                    builder.putExtra("KEY", phone_et.text.toString())
                    if ("0" == mType) {
                        builder.putExtra("KEY_ONE", code_et.text.toString())
                    }
                    builder.startActivity()
                }
            }
        }
    }

    /**
     * Same phone checks as isPhoneValid, then requires a non-empty password.
     */
    private fun isPasswordLoginValid(): Boolean {
        if (TextUtils.isEmpty(phone_et.text.toString())) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone_et.text.length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        if (TextUtils.isEmpty(pass_et.text.toString())) {
            ToastUtils.showLong(this, pass_et.hint.toString())
            return false
        }
        return true
    }

    /**
     * Receives the auth code from the external auth flow; as a sticky subscriber it also gets an
     * event posted before it registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: WeiXinLoginBean?) {
        if (event != null) {
            // The presenter call runs on a new thread, so its result callbacks may not arrive on
            // the main thread. The sticky event is removed, so a new registration does not send
            // the used code again.
            EventBus.getDefault().removeStickyEvent(event)
            Thread { mPresenter.userWexinLogin(event.code) }.start()
        }
    }

    /**
     * 初始化沉浸栏
     */
    fun initImmersionBarLayout(layout_head: Int) {
        // Resets any earlier bar setup before a new one is built for this activity.
        if (null != mImmersionBar) mImmersionBar.reset()
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.color_white)//顶部状态栏颜色
        mImmersionBar.titleBarMarginTop(layout_head)//需要对齐的控件
        mImmersionBar.transparentNavigationBar()
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.navigationBarColor(android.R.color.transparent)
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        mImmersionBar.init()
    }

    /**
     * Any BackPressed event closes this screen; the event is not removed here, so it stays sticky
     * for later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: BackPressed) {
        finish()
    }
}
