/*
 * Shows the settings screen: it builds the rows from the app version, the cache size and whether
 * the stored user has a WeChat openid, then routes each row click by the row's id to another
 * screen, a cache clear or an update check. The update check goes through LoginPresenter, and the
 * reply reaches onResultSuccess, which may open an upgrade dialog and start a DownloadFile
 * transfer. The DownloadInterface callbacks then drive a progress dialog and launch the installer.
 * The cache clear and its timed progress animation share the indexs counter, which also records
 * that a clear has finished.
 */
package com.mellelor.ui.my

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xiao.library.base.ActivityStackManager
import com.xiao.library.utli.FileUtils
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.WeiXinLoginBean
import com.mellelor.bean.my.MyGroupListBean
import com.mellelor.bean.my.UserUpdateBean
import com.mellelor.connector.DownloadInterface
import com.mellelor.dailog.PopoverDialog
import com.mellelor.dailog.UpgradeDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.login.ForgetPassActivity
import com.mellelor.ui.login.LoginActivity
import com.mellelor.ui.my.adapter.SettingAdapter
import com.mellelor.ui.my.real.RealNameActivity
import com.mellelor.ui.my.real.RealNameSuccessActivity
import com.mellelor.utils.CleanDataUtils
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.httpUtils.DownloadFile

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_setting_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置
 */
class SettingActivity : BaseActivity(), DownloadInterface {

    /**
     * Created in onCreate with this activity as its listener, so download progress, failure and
     * success arrive in onDownloading, onDownloadFailed and onDownloadSuccess.
     */
    internal var mDownload: DownloadFile? = null
    /**
     * Progress dialog for the APK download. It stays null until showDownloadDialog runs, so every
     * download callback checks it before use.
     */
    private var dialogUpdate: MaterialDialog? = null

    lateinit var mAdapter: SettingAdapter
    /**
     * Holds the row most recently passed to setClickListener.
     */
    private var mGroupBean: MyGroupListBean? = null
    lateinit var mPresenter: LoginPresenter
    /**
     * Step of the cache-clear animation, from 0 to 100. Reaching 100 also marks a completed clear,
     * which clearAllCache checks before clearing again.
     */
    var indexs: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_layout)

        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "设置"

        mPresenter = LoginPresenter(this)
        mAdapter = SettingAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        val version = Utils.getVersion(this)
        val clearAllCache = CleanDataUtils.getTotalCacheSize(this)
        var isRead = false
        val userBean = UserUtils.getInstance().userBean
        // isRead is true only when the stored user has a non-blank wx_openid. getSetting receives
        // it as the WeChat-bound flag.
        if (userBean?.data != null) isRead = !StringUtils.isTrimEmpty(userBean.data?.wx_openid)
        mAdapter.replaceData(DataUtli.getSetting(version, clearAllCache, isRead))
        // Items that are not MyGroupListBean are ignored, so only setting rows react to clicks.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val groupBean = adapter.getItem(position)
            groupBean?.let { if (it is MyGroupListBean) setClickListener(it) }
        }
        mDownload = DownloadFile()
        mDownload?.setListener(this)
        out_bt.setOnClickListener {
            val dialog = PopoverDialog(this)
            dialog.setMassage("您确定要退出吗？")
            // On confirm, the in-memory user and the saved USER_INFOR string are both cleared.
            // ActivityStackManager.finish runs before LoginActivity is started.
            dialog.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                UserUtils.getInstance().userBean = null
                PreferencesUtils.putString(PreferUtils.USER_INFOR, "")
                ActivityStackManager.finish()
                IntentBuilder.Builder(this@SettingActivity, LoginActivity::class.java).startActivity()
            })
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // This only redraws the existing rows. The list built in onCreate is not rebuilt, so row
        // text changes show only where a row bean was changed in place.
        mAdapter.notifyDataSetChanged()
    }

    private fun setClickListener(groupBean: MyGroupListBean) {
        mGroupBean = groupBean
        // An id that is not listed below does nothing.
        when (groupBean.id) {
            /*账号设置*/
            1 -> IntentBuilder.Builder(this, UserInfoActivity::class.java).startActivity()/*地址管理*/
            2 -> IntentBuilder.Builder(this, AddressListActivity::class.java).startActivity()/*绑定微信*/
            // This row acts only when an openid is already stored and shows the already-bound tip.
            // Otherwise the click has no effect here.
            3 -> {
                val userBean = UserUtils.getInstance().userBean
                if (userBean != null && userBean.data != null && userBean.data?.wx_openid != null && (userBean.data?.wx_openid?.length ?: 0) > 0) {
                    showSuccessTips("已经绑定微信了")
                }
            }
            /*修改手机号*/
            4 -> IntentBuilder.Builder(this, VerifyPhoneActivity::class.java).startActivity()/*修改密码*/
            5 -> {
                // The mobile extra is "" only when userIn has no data. Otherwise the stored mobile
                // is passed, even when it is null.
                val userBean = UserUtils.getInstance().userIn
                IntentBuilder.Builder(this, ForgetPassActivity::class.java)
                        .putExtra("KEY", if (userBean?.data == null && TextUtils.isEmpty(userBean?.data?.mobile)) "" else userBean?.data?.mobile).startActivity()
            }
            /*服务协议*/
            6 -> IntentBuilder.Builder(this, WebActivity::class.java).putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", "服务协议")
                    .putExtra("KEY_DATA", Config.ENDPOINT_HTML_SERVICE).startActivity()
            /*隐私政策*/
            7 -> IntentBuilder.Builder(this, WebActivity::class.java).putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", "隐私政策")
                    .putExtra("KEY_DATA", Config.ENDPOINT_HTML_PRIVACY).startActivity()
            /*清除缓存*/
            8 -> getRxPermission()
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(Consumer { granted ->
                        if (granted) clearAllCache(groupBean)
                    })
            /*版本更新*/
            9 -> getRxPermission()
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(Consumer { granted ->
                        if (granted) {
                            // The reply to this request comes back through onResultSuccess.
                            mPresenter.userAppUpdate()
                        } else {
                            ToastUtils.showShort(this@SettingActivity, R.string.text_error_permission_storage)
                        }
                    })
            10 -> startActivityType()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: WeiXinLoginBean?) {
        // Only code "3" closes the screen. A null event returns before any sticky events are
        // removed.
        when (event?.code) {
            "3" -> onBackPressed()
        }
        if (event == null) return
        // Removes every sticky event, of all types, on a background thread, so a later subscriber
        // registration does not receive this event again.
        Thread(Runnable { EventBus.getDefault().removeAllStickyEvents() }).start()
    }

    /**
     * A missing or empty authen_status is treated like "0" and opens RealNameActivity with "0". A
     * non-empty value outside 0 to 3 does nothing.
     */
    private fun startActivityType() {//0未认证 1认证中 2认证成功 3认证失败
        var data = UserUtils.getInstance().userIn?.data
        var isGone = !TextUtils.isEmpty(data?.authen_status)
        if (isGone) {
            when (data?.authen_status) {
                "0" -> {
                    IntentBuilder.Builder(this, RealNameActivity::class.java).putExtra("KEY", data?.authen_status).startActivity()
                }
                "3" -> {
                    IntentBuilder.Builder(this, RealNameActivity::class.java).putExtra("KEY", data?.authen_status).startActivity()
                }
                "1" -> {
                    showSuccessTips("信息正在认证中")
                }
                "2" -> {
                    IntentBuilder.Builder(this, RealNameSuccessActivity::class.java).startActivity()
                }
            }
        } else {
            IntentBuilder.Builder(this, RealNameActivity::class.java).putExtra("KEY", "0").startActivity()
        }
    }

    /**
     * The skip check compares the formatted size text exactly with "0.00 MB" and applies only
     * while indexs is still 100 from an earlier clear. Any other case resets indexs and clears
     * again.
     */
    private fun clearAllCache(groupBean: MyGroupListBean) {
        // Cleared already, and nothing cached since then.
        if (100 == indexs && CleanDataUtils.getTotalCacheSize(this) == "0.00 MB") {
            showErrorTips("缓存数据比小悦悦还干净")
        } else {
            indexs = 0
            val dialog = MaterialDialog.Builder(this)
                    .title("正在清除缓存")
                    .content("请稍等...")
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .progress(false, 100, false).show()
            // The clear runs on the main thread 100 ms after the dialog appears, and then the
            // progress animation starts from 0.
            recyclerView.postDelayed({
                CleanDataUtils.clearAllCache(this@SettingActivity)
                delayed(dialog, groupBean, 0)
            }, 100)
        }
    }

    /**
     * Each call posts itself again after 100 ms and raises indexs by one, so the progress does not
     * measure the clearing work. Starting from 0, the dialog shows 0, 1 and so on up to 100 over
     * 101 posts, about 10 seconds. Then it is dismissed and the row text is set to "0.00 MB".
     */
    private fun delayed(dialog: MaterialDialog, groupBean: MyGroupListBean, index: Int) {
        recyclerView.postDelayed({
            dialog.setProgress(indexs)
            if (indexs < 100) {
                indexs++
                delayed(dialog, groupBean, indexs)
            } else if (100 == indexs) {
                dialog.dismiss()
                groupBean.setContext("0.00 MB")
                mAdapter.notifyDataSetChanged()
            }
        }, 100)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // The reply is picked out by a substring of the request URL, so any URL containing this
        // path is parsed as UserUpdateBean.
        if (url.contains("user/getAppUpdate")) {//版本更新
            val userUpdateBean = GsonUtil.instance.fromJson(json, UserUpdateBean::class.java)
            if (userUpdateBean?.data != null) setPopoverDialog(userUpdateBean.data)
        }
    }

    /**
     * The upgrade dialog opens only when is_eversion is "1", version_code is non-blank and it is
     * numerically greater than the installed code. For example, 12 against an installed 11 opens
     * the dialog, while 11 against 11 shows the already-latest tip.
     */
    private fun setPopoverDialog(data: UserUpdateBean.Data) {
        val versionCode = Utils.getVersionCode(this)
        if (TextUtils.equals(data.is_eversion(), "1") && !StringUtils.isTrimEmpty(data.version_code)) {
            if (Integer.parseInt(data.version_code) > Integer.parseInt(versionCode)) {
                val dialog = UpgradeDialog(this)
                dialog.setTitle(data.update_title)
                dialog.setContent(if (TextUtils.isEmpty(data.update_desc)) "" else data.update_desc)
                // When is_force is "1", the cancel button is hidden, so the user can only choose
                // to upgrade.
                dialog.setCancelVisible(!TextUtils.equals(data.is_force(), "1"))
                dialog.setOnClickListener("", View.OnClickListener {
                    // The upgrade dialog is dismissed whatever the permission result. A denial
                    // starts no download and shows no message.
                    getRxPermission().request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(Consumer { granted ->
                                dialog.dismiss()
                                if (granted) {
                                    val savePath = FileUtils.getExtDownloadsPath()
                                    mDownload?.downloadFile(data.download_url, savePath)
                                    // The progress dialog is shown after downloadFile is called,
                                    // and onDownloading updates it only while it is showing.
                                    showDownloadDialog()
                                }
                            })
                })
                dialog.show()
            } else {
                showErrorTips("您已经是当前最新版本")
            }
        } else {
            showErrorTips("您已经是当前最新版本")
        }
    }

    internal fun showDownloadDialog() {
        dialogUpdate = MaterialDialog.Builder(this).title("正在下载最新版本")
                .content("请稍等...")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .progress(false, 100, false).show()
    }

    /**
     * Opens the system package installer on the downloaded APK path that onDownloadSuccess passes
     * in.
     */
    private fun installApk(downloadApk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is set so the installer starts in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val file = File(downloadApk)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = FileProvider.getUriForFile(this, packageName + ".FileProvider", file)
            // Grants the installer read access to the content URI for this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }

    /**
     * The dialog was built with a maximum of 100, so progress is expected in the range 0 to 100.
     */
    override fun onDownloading(progress: Int) {
        if (null != dialogUpdate && dialogUpdate!!.isShowing) {
            dialogUpdate!!.setProgress(progress)
        }
    }

    /**
     * The dialog is closed before the failure tip so the tip is not hidden behind it.
     */
    override fun onDownloadFailed() {
        if (null != dialogUpdate && dialogUpdate!!.isShowing) {
            dialogUpdate!!.dismiss()
        }
        showErrorTips("更新失败")
    }

    /**
     * The progress dialog is closed before the installer opens on the saved file.
     */
    override fun onDownloadSuccess(savePath: String) {
        if (null != dialogUpdate && dialogUpdate!!.isShowing) {
            dialogUpdate!!.dismiss()
        }
        installApk(savePath)
    }
}
