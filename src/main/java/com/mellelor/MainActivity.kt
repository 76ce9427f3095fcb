/*
 * The main screen hosts four fragments in a view pager switched by a bottom navigation bar, and
 * runs the in-app update flow: the presenter's update response reaches onResultSuccess, which may
 * show an UpgradeDialog; after storage permission DownloadFile fetches the APK, its callbacks
 * drive a progress dialog, and the file is installed only if its package name and signatures match
 * the running app. It also sets the push alias once per user id, recorded in MMKV, and fetches
 * weather for HomeFragment from the current location. When the web page opened by the "mine" item
 * returns, it restores the previously selected tab.
 */
package com.mellelor

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.android.api.JPushInterface

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import com.xiao.library.adapter.FragmentAdapter
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.FileUtils
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.HomeIndex
import com.mellelor.bean.home.WeatherBean
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.my.UserUpdateBean
import com.mellelor.connector.DownloadInterface
import com.mellelor.dailog.UpgradeDialog
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.startWebViewActivityForResult
import com.mellelor.ui.find.FindFragment
import com.mellelor.ui.home.HomeFragment
import com.mellelor.ui.my.MyFragment
import com.mellelor.ui.service.ServiceNewFragment
import com.mellelor.utils.Config
import com.mellelor.utils.JPushHelper
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.httpUtils.DownloadFile

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("CheckResult")
class MainActivity : BaseActivity(), DownloadInterface {
    /**
     * Request code for the web page opened by the "mine" item; onActivityResult compares against
     * it to know when to restore the previous tab.
     */
    private var GOODSHOME = 0
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0
    private var mUser: LoginBean? = null
    private lateinit var mHomePresenter: HomePresenter
    /**
     * Progress dialog created by showDownloadDialog; it stays null until a download starts, so
     * every download callback checks it first.
     */
    private var dialogUpdate: MaterialDialog? = null
    private var mDownload: DownloadFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLocation()
        setContentView(R.layout.activity_main)
        initImmersionBarss()
        setNavigationView()
        mPresenter = LoginPresenter(this)
        mHomePresenter = HomePresenter(this)
        mDownload = DownloadFile()
        // Registers this activity so the DownloadFile progress, failure and success callbacks
        // below are delivered here.
        mDownload?.setListener(this)
        mPresenter.userAppUpdate()
        registerMessageReceiver()//接收极光推送
        val userId = UserUtils.getInstance().getUserIn().getData().getUser_id().toString()
        // The MMKV instance is keyed by user id, so the alias flag is remembered separately for
        // each logged-in user.
        val kv = MMKV.mmkvWithID(userId)
        val data = kv.decodeString("alias_data")
        //判断推送别名是否已经设置
        if (data == null || data.isEmpty()) {
            // Post-incrementing registerNumber gives each setAlias call its own sequence number;
            // storing the id afterwards means later launches for the same user skip this call.
            JPushInterface.setAlias(this, JPushHelper.registerNumber++, userId)
            kv.putString("alias_data", userId)
        }
    }

    lateinit var mPresenter: LoginPresenter

    private var mServiceNewFragment: ServiceNewFragment? = null

    private var mHomeFragment: HomeFragment? = null

    /**
     * 设置底部导航
     */
    private fun setNavigationView() {
        bottomNavigationView.enableAnimation(true)
        bottomNavigationView.enableItemShiftingMode(false)
        bottomNavigationView.enableShiftingMode(false)
        mServiceNewFragment = ServiceNewFragment.getInstance()
        mHomeFragment = HomeFragment.instance
        // List order fixes the page indices: 0 HomeFragment, 1 ServiceNewFragment, 2 FindFragment,
        // 3 MyFragment.
        val pagers = Lists.newArrayList<BaseInFragment>(
            mHomeFragment!!,
            mServiceNewFragment!!, FindFragment.getInstance(), MyFragment.getInstance()
        )
        viewpager.adapter = FragmentAdapter(supportFragmentManager, pagers)

        // Maps menu items to page indices. homeNum is a separate number kept in preItemNum for
        // onActivityResult; for example, action_near shows page 1 but stores 2.
        bottomNavigationView!!.setOnNavigationItemSelectedListener { menuItem ->
            var homeNum = 0
            when (menuItem.itemId) {
                R.id.action_find -> {
                    viewpager.setCurrentItem(2, false)
                    homeNum = 3
                }

                R.id.action_home -> {
                    viewpager.setCurrentItem(0, false)
                    homeNum = 0
                }

                R.id.action_order -> {
                    viewpager.setCurrentItem(3, false)
                    homeNum = 4
                }

                R.id.action_near -> {
                    viewpager.setCurrentItem(1, false)
                    homeNum = 2
                }

                R.id.action_mine -> {
                    // The "mine" item changes no page; it opens a web page for result with request
                    // code GOODSHOME.
                    startWebViewActivityForResult(
                        this@MainActivity,
                        Config.ENDPOINT_HTML + "/index.html",
                        GOODSHOME
                    )
                    homeNum = 0
                }
            }
            // preItemNum is left untouched for "mine", so it still holds the tab that was selected
            // before the web page opened.
            if (menuItem.itemId != R.id.action_mine) {
                preItemNum = homeNum
            }
            true
        }
        // A limit of 4 is above the three neighbouring pages, so all four fragments stay alive
        // when switching tabs.
        viewpager.offscreenPageLimit = 4
        bottomNavigationView!!.setCurrentItem(0)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        // On back-key release, ServiceNewFragment gets the first chance to navigate back inside
        // itself. After that a second press within 2000 ms exits: press at 10000 shows the toast,
        // press at 11500 (gap 1500) calls onBackPressed. Both branches return true, so the default
        // key handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (mServiceNewFragment != null) {
                if (mServiceNewFragment!!.booleanBack()) {
                    mServiceNewFragment?.goBack()
                    return true
                }
            }
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showLong(this, "再按一次退出小悦")
                exitTime = System.currentTimeMillis()
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun initImmersionBarss() {
        // Any bar left from the base class is reset before a new one is created, then a
        // transparent status bar with dark font is applied by init().
        if (mImmersionBar != null) {
            mImmersionBar!!.reset()
        }
        val immersionBar = ImmersionBar.with(this)
        mImmersionBar = immersionBar
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.flymeOSStatusBarFontColor(R.color.black)
        immersionBar.init()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Responses are dispatched by URL substring. Update data goes to setPopoverDialog and
        // weather goes to HomeFragment; a missing data field is ignored.
        if (url.contains("user/getAppUpdate")) {
            val up = GsonUtil.instance.fromJson(json, UserUpdateBean::class.java)
            if (up?.data != null) {
                setPopoverDialog(up.data)
            }
        } else if (url.contains("app_index/getWeather")) {
            val weather = GsonUtil.instance.fromJson(json, WeatherBean::class.java)
            if (weather?.data != null)
                mHomeFragment?.setWeather(weather)
        }
    }

    /**
     * 更新弹窗
     */
    private fun setPopoverDialog(data: UserUpdateBean.Data) {
        val version = Utils.getVersionCode(this)
        // The dialog appears only when is_eversion is "1", version_code is not blank and the
        // server code is greater than the installed one: server "35" with local 34 shows it, and
        // an equal code does nothing.
        if (TextUtils.equals(data.is_eversion, "1") && !StringUtils.isTrimEmpty(data.version_code)) {
            val serverVersionCode = data.version_code.toInt()
            if (serverVersionCode > version.toInt()) {
                val versionDialog = UpgradeDialog(this).apply {
                    setTitle(data.update_title)
                    setContent(if (TextUtils.isEmpty(data.update_desc)) "" else data.update_desc)
                    // When is_force is "1" the cancel button is hidden, so the user can only
                    // confirm.
                    val force = TextUtils.equals(data.is_force, "1")
                    setCancelVisible(!force)
                    setOnClickListener("", View.OnClickListener {
                        // Storage permissions are requested on confirm. The dialog is dismissed
                        // either way, and the download to the external downloads folder starts
                        // only when they are granted.
                        getRxPermission().request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .subscribe { granted ->
                                dismiss()
                                if (granted) {
                                    val savePath: String = FileUtils.getExtDownloadsPath()
                                    mDownload?.downloadFile(data.download_url, savePath)
                                    showDownloadDialog()
                                }
                            }

                    })
                }
                versionDialog.show()
            }
        }
    }

    internal fun showDownloadDialog() {
        // Non-cancelable determinate dialog with a maximum of 100, matching the progress values
        // passed to onDownloading.
        dialogUpdate = MaterialDialog.Builder(this)
            .title("正在下载最新版本")
            .content("请稍等...")
            .canceledOnTouchOutside(false)
            .cancelable(false)
            .progress(false, 100, false)
            .show()
    }

    /**
     * Progress is applied only while the dialog is on screen.
     */
    override fun onDownloading(progress: Int) {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing) {
                dialogUpdate!!.setProgress(progress)
            }
        }
    }

    override fun onDownloadFailed() {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing) {
                dialogUpdate!!.dismiss()
            }
        }
        showErrorTips("更新失败")
    }


    override fun onDownloadSuccess(savePath: String) {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing) {
                dialogUpdate!!.dismiss()
            }
        }
        // A downloaded APK whose identity does not match this app is deleted and reported as a
        // failed update instead of being installed.
        if (!isSignedLikeThisApp(savePath)) {
            File(savePath).delete()
            showErrorTips("更新失败")
            return
        }
        installApk(savePath)
    }

    //校验安装包的包名与签名是否与当前应用一致
    @Suppress("DEPRECATION")
    private fun isSignedLikeThisApp(apkPath: String): Boolean {
        // Reads the archive's and the installed app's signatures. Any null, empty archive
        // signatures or exception yields false. Comparing sets ignores order, so an APK signed by
        // a different key returns false even with the same package name.
        return try {
            val pm = packageManager
            val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
            val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            archive.packageName == packageName && archiveSigs.isNotEmpty() &&
                    archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }

    //安装应用
    private fun installApk(downloadApk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val apkFile = File(downloadApk)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            val uri =
                FileProvider.getUriForFile(this, packageName + ".FileProvider", apkFile)//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }

    /**
     * Switches tab only for codes 0 and 100012. The change is posted to the view pager's queue, so
     * it runs on a later pass of the main loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 6)
    fun onStickyEventBusCome(event: HomeIndex) {
        if (event.code == 0 || 100012 == event.code) {
            viewpager.post {
                bottomNavigationView!!.setCurrentItem(event.index)
            }
        }
    }

    private var preItemNum = 0//打开网页前选中的page
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the web page reselects the tab recorded before it opened.
        if (requestCode == GOODSHOME) {
            bottomNavigationView!!.currentItem = preItemNum
        }
    }

    private var mMessageReceiver: MessageReceiver? = null

    override fun onDestroy() {
        // The receiver is unregistered before super, and only if registerMessageReceiver created
        // one.
        mMessageReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        // The filter matches only MESSAGE_RECEIVED_ACTION.
        filter.priority = 1000
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver!!, filter)
    }

    class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Only the notification-opened action is logged; other actions are ignored and
            // exceptions are swallowed.
            try {
                if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                    Log.d("MyReceiver", "[MyReceiver] 用户点击打开了通知")
                }
            } catch (e: Exception) {

            }

        }
    }

    override fun getAddress() {

        // The query is "longitude,latitude", for example 113.26 and 23.13 give "113.26,23.13";
        // without a location no request is made.
        val location = LocationUtils.getInstance().tencentLocation
        if (location != null) {
            mHomePresenter.getWeather(location.longitude.toString() + "," + location.latitude)
        }
    }


    companion object {
        /**
         * Action string the local receiver above is registered for.
         */
        val MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"
        val KEY_TITLE = "title"
        val KEY_MESSAGE = "message"
        val KEY_EXTRAS = "extras"
    }
}
