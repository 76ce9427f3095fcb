/*
 * Base screen for the app's activities. It drops touch-downs that come too soon after the last
 * one, and it looks up the toolbar, the app bar and the right-hand text view that the title, menu
 * and right-text helpers then write to. It also runs repeating Tencent location updates until a
 * fix carries a city, and offers helpers for system-bar styling, a camera/photo bottom picker and
 * building web-page URLs. The view helpers do nothing until a setToolbarBackDrawable overload has
 * run after the layout is set. startLocation needs the location manager that onCreate creates.
 */
package com.mellelor.base

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.xiao.library.base.BaseInActivity
import com.xiao.library.utli.LogUtils
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.widget.Toolbar
import com.mellelor.R
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.dailog.BottomListDialog
import com.mellelor.dailog.PopoverDialog
import com.mellelor.utils.DataUtli
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import io.reactivex.functions.Consumer
import java.net.URLEncoder

/**
 * Implements TencentLocationListener so that the updates requested in startLocation are delivered
 * to this activity's onLocationChanged and onStatusUpdate.
 */
abstract class BaseActivity : BaseInActivity(), TencentLocationListener {
    private var mAppBarLayout: AppBarLayout? = null
    private var mToolbar: Toolbar?=null
    private var right_tv: TextView? = null
    /**
     * Uptime of the last touch-down that was let through. It starts at 0, so the first touch
     * always passes.
     */
    private var lastClickTime: Long = 0
    private var onClickTime: Long = 0
    private var mLocationManager: TencentLocationManager? = null



    /**
     * A blocked ACTION_DOWN is consumed here and never reaches the views, so no click can start
     * from it. Later events of the same gesture still go to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {//修复单个视图快速点击或者多个视图同时操作的情况
            if (checkDoubleClick()) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hook that onLocationChanged calls once a fix carries a city. The default does nothing.
     */
    open fun getAddress(){}

    /**
     * 检查双击
     *
     * @return Boolean
     */
    open fun checkDoubleClick(): Boolean {
        // Example: the last accepted down was at 1000 and a new down comes at 1250; since 1000 >=
        // 950 it is blocked and lastClickTime stays 1000. A down at 1350 passes and sets
        // lastClickTime to 1350. Blocked taps never extend the window.
        val nowTime = SystemClock.uptimeMillis()
        if (lastClickTime >= nowTime - 300) {
            return true
        }
        lastClickTime = nowTime
        return false
    }

    /**
     * 距上次点击间隔超过500ms算单击
     *
     * @return Boolean
     */
    open fun isCheckDoubleClick(): Boolean {
        // This keeps its own onClickTime, apart from the lastClickTime that dispatchTouchEvent
        // sets on the same tap's down.
        val nowTime = SystemClock.uptimeMillis()
        // Example: onClickTime is 2000. A call at 2400 gives 400, which is not over 500, so it
        // returns false and leaves onClickTime unchanged. A call at 2600 returns true and stores a
        // fresh uptime.
        return if (nowTime - onClickTime > 500) {
            onClickTime = SystemClock.uptimeMillis()
            true
        } else false
    }

    /**
     * Call this after the content view is set. It caches the views that setTitle,
     * setRightTextView, getTextView, setRightText and setOnMenuItemClickListener use. The
     * navigation icon simply goes back.
     */
    fun setToolbarBackDrawable() {
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mAppBarLayout = findViewById(com.mellelor.cq.R.id.appbar)
        right_tv = findViewById(com.mellelor.cq.R.id.right_tv)
        mToolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
        // Only below API 21 is the line_dark layout inflated as an extra child of the app bar.
        if (mAppBarLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View.inflate(this,R.layout.line_dark, mAppBarLayout)
        }
    }

    /**
     * Same view lookup as above, but the navigation icon goes through setPopoverDialog with the
     * given type instead of going back directly.
     */
    fun setToolbarBackDrawable(mType:String) {
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mAppBarLayout = findViewById(com.mellelor.cq.R.id.appbar)
        right_tv = findViewById(com.mellelor.cq.R.id.right_tv)
        mToolbar?.setNavigationOnClickListener {
            setPopoverDialog(mType)
        }
        if (mAppBarLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View.inflate(this,R.layout.line_dark, mAppBarLayout)
        }
    }

    protected fun setPopoverDialog(mType:String){
        // Only the type "2" shows the dialog; any other value goes straight back. "原谅" only closes
        // the dialog and stays on this screen. "不原谅" clears the cached user and the stored
        // USER_INFOR, then goes back.
        if (TextUtils.equals("2",mType)) {
            val dialog = PopoverDialog(this)
            dialog.setTitleText("绑定手机号码")
            dialog.setMassage("没有绑定手机号码会影响您正常使用小悦悦,给您带来不便,请原谅小悦悦的任性")
            dialog.setOnColClickListener("原谅", View.OnClickListener {
                dialog.dismiss()
            })
            dialog.setOnClickListener("不原谅", View.OnClickListener {
                //清除用户信息并返回
                UserUtils.getInstance().userBean = null
                PreferencesUtils.putString(PreferUtils.USER_INFOR, "")
                onBackPressed()
            })
            dialog.show()
        }else{
            onBackPressed()
        }
    }


    /**
     * Writes only to the toolbar. If setToolbarBackDrawable has not run, mToolbar is null and the
     * call has no effect.
     */
    override fun setTitle(title: CharSequence) {
        mToolbar?.title = title.toString()
    }


    override fun setTitle(titleId: Int) {
        mToolbar?.setTitle(titleId)
    }

    /**
     * 设置右边文本
     *
     * @param text String
     */
    fun setRightTextView(text: CharSequence) {
        if (right_tv != null) {
            right_tv!!.visibility = View.VISIBLE
            right_tv!!.text = text
        }
    }

    /**
     * A background of 0 or below leaves the view's current background in place.
     */
    fun setRightTextView(text: CharSequence, background: Int) {
        if (right_tv != null) {
            right_tv!!.visibility = View.VISIBLE
            right_tv!!.text = text
            if (background > 0) {
                right_tv!!.setBackgroundResource(background)
            }
        }
    }


    /**
     * Throws NullPointerException if right_tv was not found or has not been looked up yet.
     */
    fun getTextView(): TextView {
        return right_tv!!
    }


    /**
     * 设置右边菜单按钮
     *
     * @param text String
     */
    fun setRightText(text: CharSequence) {
        // Each call adds one more item with id Menu.NONE, so repeated calls add duplicate items.
        val menuItem = mToolbar?.menu?.add(0, Menu.NONE, Menu.NONE, text)
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    fun setOnMenuItemClickListener(listener: androidx.appcompat.widget.Toolbar.OnMenuItemClickListener) {
        mToolbar?.setOnMenuItemClickListener(listener)
    }

    fun getActivity(): BaseActivity {
        return this
    }

    /**
     * 腾讯地图
     **/

    open fun startLocation() {
        // Asks for a fix every 5000 ms. Updates start only after ACCESS_FINE_LOCATION is granted,
        // and they arrive on the main looper.
        val request = TencentLocationRequest.create()
            .setInterval(5000)
            .setQQ("10001")
            .setRequestLevel(3)
        // If the permission result is false or null, no updates are requested and no callback
        // follows.
        rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(Consumer<Boolean?> { granted ->
                if (granted == true) mLocationManager?.requestLocationUpdates(request, this, mainLooper)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager must exist before startLocation runs, or its request call is skipped through
        // the null-safe call.
        mLocationManager = TencentLocationManager.getInstance(this)
        //设置坐标系
        mLocationManager?.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02)
    }

    override fun onDestroy() {
        // Updates still running (no city came yet) would keep reporting to this closed screen.
        mLocationManager?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
        // Every fix is stored, even one without a city.
        LocationUtils.getInstance().tencentLocation = location
        // While city is null the repeating updates keep running. The first fix with a city asks
        // for one fresh fix, stops the updates and then calls getAddress.
        if (location.city != null) {
            mLocationManager?.requestSingleFreshLocation(null, this, mainLooper)
            mLocationManager?.removeUpdates(this)
            getAddress()
        }
        LogUtils.e(
            "TAG", "address: " + location.address + "cityCode:" + location.city
                    + location.provider + "longitude: " + location.longitude + "latitude: " + location.latitude
        )
    }

    override fun onStatusUpdate(name: String, status: Int, desc: String) {
        Log.i("TAG", "name: $name" + "status: $status" + "desc: $desc")
    }


    //设置状态栏颜色
    protected fun initImmersionBars() {
        // Any existing bar is reset first and then replaced by a new builder for this activity.
        // The settings take effect at init().
        if (mImmersionBar != null) {
            mImmersionBar?.reset()
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.transparentStatusBar()  //透明状态栏，不写默认透明色
        mImmersionBar?.statusBarDarkFont(true)
        mImmersionBar?.transparentNavigationBar()
        mImmersionBar?.fullScreen(true)
        mImmersionBar?.statusBarDarkFont(true) //这个是针对布局的状态栏颜色变化（白天不能看见字体）。
        mImmersionBar?.keyboardEnable(true)  //解决软件盘布局贴底的问题
        mImmersionBar?.navigationBarColor(android.R.color.transparent)
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        mImmersionBar?.init()
    }

    /**
     * Like initImmersionBars, but without dark status-bar text and without full screen, and with a
     * white Flyme status-bar font.
     */
    protected fun initImmersionBarsWhite() {
        if (mImmersionBar != null) {
            mImmersionBar?.reset()
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarColor(android.R.color.transparent)
        mImmersionBar?.transparentStatusBar()  //透明状态栏，不写默认透明色
        mImmersionBar?.transparentNavigationBar()
        mImmersionBar?.keyboardEnable(true)
        mImmersionBar?.flymeOSStatusBarFontColor(R.color.color_white)
        mImmersionBar?.navigationBarColor(android.R.color.transparent)
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        mImmersionBar?.init()
    }


    protected fun bottomListDialog()  {
        val dialogs = BottomListDialog(this)
        // Item type 1 opens the camera and 2 opens the photo picker. Any other type, or an item
        // that is not a LoginSelectBean, only closes the dialog. The dialog is closed in every
        // case.
        dialogs.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i)
            if (item is LoginSelectBean) {
                when (item.type) {
                    1 -> camera()
                    2 -> photo()
                }
            }
            dialogs.dismiss()
        })
        dialogs.setNewData(DataUtli.getBottomList())
        dialogs.show()
    }

    /**
     * Example: "page?a=1" becomes "page#/?a=1&token=…&navHei=44", and "page" becomes
     * "page#/?token=…&navHei=44". "#/" is added only if the URL lacks it.
     */
    protected fun getWebUrl(url: String): String {
        val builder = StringBuilder()
        if (url.contains("?")) {
            val weburl = url.substring(0, url.indexOf("?"))
            val mParamsName = url.substring(url.indexOf("?"))
            builder.append(weburl)
            if (!url.contains("#/")) builder.append("#/")
            builder.append(mParamsName)
            builder.append("&")
        } else {
            builder.append(url)
            if (!url.contains("#/")) builder.append("#/")
            builder.append("?")
        }
        // The token is URL-encoded as UTF-8. Without a token, a non-empty mobile number is
        // appended, not encoded, under "moblie". With neither, no parameter is added before
        // "&navHei=44".
        if (!StringUtils.isTrimEmpty(UserUtils.getInstance().getToken())) {
            val token = URLEncoder.encode(UserUtils.getInstance().getToken(), "UTF-8")
            builder.append("token=").append(token)
        } else {
            val userMobile: String? = UserUtils.getInstance().userBean?.data?.mobile
            if (userMobile != null && userMobile.isNotEmpty()) {
                builder.append("moblie=").append(UserUtils.getInstance().userBean?.data?.mobile)
            }
        }
        builder.append("&navHei=").append(44)
        // Logs the URL as passed in, not the built result.
        LogUtils.e("WebUrl", url)
        return builder.toString()
    }


}
