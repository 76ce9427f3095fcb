/*
 * Shows a start screen that, on first launch, asks the user in a dialog to accept the user
 * agreement and privacy policy, with links in the text that open both documents; later launches go
 * straight on. Accepting stores the "first" flag as false and continues, while declining closes
 * the screen. Continuing initialises the SDKs and then either has the presenter check the stored
 * token or, with no token, opens login after three seconds. The presenter callbacks send a passing
 * check to the main screen and a failed check or any exception to login, finishing this screen
 * each time.
 */
package com.mellelor

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.mob.MobSDK
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.mmkv.MMKV
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.LogUtils
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.base.App
import com.mellelor.base.BaseActivity
import com.mellelor.dailog.PopoverCentreDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.login.LoginActivity
import com.mellelor.ui.my.WebActivity
import com.mellelor.utils.Config
import com.mellelor.utils.TTAdManagerHolder
import com.mellelor.utils.UserUtils

class StartActivity : BaseActivity() {

    /**
     * Set true only when the token check passes, and false on the no-token path, on failures and
     * on exceptions.
     */
    private var isSelect = false

    /**
     * Created in onCreate before either path can reach requestPermission, which uses it for the
     * token check.
     */
    private lateinit var mPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_layout)
        mPresenter = LoginPresenter(this)
        initImmersionBars()
        // The flag defaults to true, so a fresh install or cleared preferences shows the agreement
        // dialog.
        if (PreferencesUtils.getBoolean(this, "first", true)) {
            //显示弹框
            var dialog: PopoverCentreDialog? = PopoverCentreDialog(this)
            dialog?.setSureText("同意")?.setCancelText("暂不使用")?.setTitleText("用户协议和隐私政策")
            val string = generateSp("请你务必审慎阅读、充分理解\"用户协议\"和\"隐私政策\"，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息，你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。\n你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务")
            dialog?.setMassage(string)
            dialog?.tv_content?.gravity = Gravity.LEFT
            // LinkMovementMethod lets the ClickableSpans from generateSp receive taps, and the
            // transparent highlight hides the pressed background.
            dialog?.tv_content?.movementMethod = LinkMovementMethod.getInstance()
            dialog?.tv_content?.highlightColor = ContextCompat.getColor(this, R.color.transparent)
            dialog?.setOnClickListener {
                dialog?.dismiss()
                // The flag is stored before continuing, so later launches skip the dialog.
                PreferencesUtils.putBoolean(this, "first", false)
                requestPermission()
            }
            dialog?.setOnCancelClickListener {
                dialog?.dismiss()
                this@StartActivity.finish()
            }
            dialog?.show()
        } else {
            requestPermission()
        }
    }

    /**
     * Marks every occurrence of the bracketed titles 《用户协议》 and 《隐私政策》 as a blue, non-underlined
     * link that opens WebActivity with that title and its page address. The quoted forms without
     * 《》 get no link, so the shown message ends up with exactly two spans.
     */
    private fun generateSp(text: String): SpannableString {
        val sp = SpannableString(text)
        var start = text.indexOf("《用户协议》")
        while (start > -1) {
            val end = start + "《用户协议》".length
            sp.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@StartActivity, R.color.color_269AF1)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    IntentBuilder.Builder(this@StartActivity, WebActivity::class.java)
                            .putExtra("KEY", "1")
                            .putExtra("KEY_FOUR", "用户协议")
                            .putExtra("KEY_DATA", Config.ENDPOINT_HTML_SERVICE)
                            .startActivity()
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Searching again from the end of the match finds the next copy instead of the same
            // one forever, and indexOf returns -1 when none is left.
            start = text.indexOf("《用户协议》", end)
        }
        start = text.indexOf("《隐私政策》")
        while (start > -1) {
            val end = start + "《隐私政策》".length
            sp.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@StartActivity, R.color.color_269AF1)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    IntentBuilder.Builder(this@StartActivity, WebActivity::class.java)
                            .putExtra("KEY", "1")
                            .putExtra("KEY_FOUR", "隐私政策")
                            .putExtra("KEY_DATA", Config.ENDPOINT_HTML_PRIVACY)
                            .startActivity()
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            start = text.indexOf("《隐私政策》", end)
        }
        return sp
    }

    companion object {
        private val PERMISSIONS = arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA")
    }

    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // Runs on both branches, so the SDKs start only after the agreement dialog was accepted or
        // had been accepted before.
        initApp()
        val tokenTemp = UserUtils.getInstance().token
        if (!TextUtils.isEmpty(tokenTemp)) {
            mPresenter.checkTokenExpire(tokenTemp)
        } else {
            isSelect = false
            // Posting on a view runs the runnable on the main thread after 3000 ms, leaving the
            // start layout visible meanwhile.
            findViewById<TextView>(R.id.textView).postDelayed(object : Runnable {
                override fun run() {
                    // A start screen the user has already left opens nothing.
                    if (isFinishing || isDestroyed) return
                    IntentBuilder.Builder(this@StartActivity, LoginActivity::class.java).startActivity()
                    finish()
                }
            }, 3000)
        }
    }

    private fun initApp() {
        Utils.init(application)
        MobSDK.init(this
            , App.getApp().appkey
            , App.getApp().appSecret)
        LogUtils.setDebug(true)
        val locationManager =
            TencentLocationManager.getInstance(this)
        // GCJ-02 is the coordinate system the location manager reports in from here on.
        locationManager.coordinateType = TencentLocationManager.COORDINATE_TYPE_GCJ02
        App.getApp().initLoc(locationManager)
        MMKV.initialize(App.getApp()) // 添加MMKV
        TTAdManagerHolder.init(App.getApp())
        //初始化JPUSH SDK
        cn.jpush.android.api.JPushInterface.setDebugMode(true)
        cn.jpush.android.api.JPushInterface.init(this)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * Each tick makes the view unclickable and shows whole seconds left, e.g. 2500 ms gives 2500 /
     * 1000 = 2 and the text "2 s 跳过". onFinish changes nothing, so the view keeps its last tick's
     * state.
     */
    class CountDownTimerUtils(private val mTextView: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            mTextView.isClickable = false //设置不可点击
            mTextView.text = (millisUntilFinished / 1000).toString() + " s 跳过" //设置倒计时时间
            mTextView.setTextColor(Color.parseColor("#FF0800"))
        }

        override fun onFinish() {
        }
    }

    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        // Only the token-check request leads to the main screen; other successful requests leave
        // this screen in place.
        if (url!!.contains("user/checkTokenExpire")) {
            isSelect = true
            //成功返回到主界面
            IntentBuilder.Builder(this, MainActivity::class.java).startActivity()
            finish()
        }
    }

    override fun onResultFailed(url: String?, error: Any?, json: String?) {
        super.onResultFailed(url, error, json)
        isSelect = false
        // Failures of other requests still clear isSelect but do not navigate.
        if (url!!.contains("user/checkTokenExpire")) {
            IntentBuilder.Builder(this, LoginActivity::class.java).startActivity()
            finish()
        }
    }

    /**
     * Any exception, from whatever request, sends the user to login and closes this screen.
     */
    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        isSelect = false
        IntentBuilder.Builder(this, LoginActivity::class.java).startActivity()
        finish()
    }

}
