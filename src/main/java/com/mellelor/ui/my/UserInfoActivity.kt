/*
 * Shows the signed-in user's profile and runs a chain of LoginPresenter requests whose replies all
 * come back to onResultSuccess, where they are told apart by a substring of the request URL. On
 * create it asks for the user record. The reply is cached in preferences and UserUtils, drawn on
 * screen and posted on EventBus. A picked photo is uploaded, and the returned image URL is sent as
 * a profile update. The update reply triggers a new user fetch, so the screen redraws from the
 * server's copy. Cancelling the account needs a confirmation and, on success, clears the cached
 * user and opens the login screen.
 */
package com.mellelor.ui.my

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.xiao.library.base.ActivityStackManager
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.my.UploadPicBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.login.LoginActivity
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.TimePickerUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.glide.GlideUtils
import com.mellelor.dailog.PopoverDialog

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * 个人信息界面
 */
class UserInfoActivity : BaseActivity() {

    lateinit var mPickerUtils: TimePickerUtils
    lateinit var mPresenter: LoginPresenter
    private var mData: LoginBean.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_layout)
        setToolbarBackDrawable()
        //设置透明状态栏
        initImmersionBar(R.id.toolbar)
        //设置标题
        setTitle("个人信息")
        mPickerUtils = TimePickerUtils()
        // The presenter must exist before the user() call and before setClick, because the
        // listeners and every reply branch go through it.
        mPresenter = LoginPresenter(this)
        mPresenter.user()

        setClick()
    }

    private fun setClick() {
        findViewById<LinearLayout>(R.id.nickname_ll).setOnClickListener(nicknameClickListener(this))
        findViewById<LinearLayout>(R.id.sex_LL).setOnClickListener(sexClickListener(this))
        findViewById<ImageView>(R.id.head_tv).setOnClickListener(headClickListener(this))
        findViewById<LinearLayout>(R.id.birthday_ll).setOnClickListener(birthdayClickListener(this))
        // The cancel request is sent only after the dialog is confirmed, and its reply is handled
        // in the user/cancelUser branch.
        findViewById<Button>(R.id.out_bt).setOnClickListener {
            val dialog = PopoverDialog(this)
            dialog.setMassage("账号注销后您将不能再使用该账号，您确定要注销吗？")
            dialog.setOnClickListener {
                mPresenter.cancelUser()
            }
            dialog.show()
        }
    }

    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        // The file is built and the upload started on a new thread instead of the UI thread; its
        // reply still arrives in the user/uploadPic branch.
        Thread(Runnable {
            val file = File(uri?.path)
            mPresenter.uploadPic("user", file)
        }).start()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            url.contains("user/getUser") -> {
                val bean = GsonUtil.getInstance().fromJson(json, LoginBean::class.java)
                if (bean.data != null) {
                    // 存储用户信息
                    mData = bean.data
                    // The raw reply JSON is stored under USER_INFOR, not the parsed bean.
                    PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                    UserUtils.getInstance().userBean = bean
                    setUserData(bean)
                    // A sticky post keeps this bean for subscribers that register later, as well
                    // as delivering it to current ones.
                    EventBus.getDefault().postSticky(bean)
                }
            }
            url.contains("user/uploadPic") -> {
                val bean = GsonUtil.getInstance().fromJson(json, UploadPicBean::class.java)
                if (bean?.data != null) {
                    // Only the new image URL is passed; the other three arguments are empty
                    // strings.
                    mPresenter.updateUser("", "", bean.data.img_url, "")
                }
            }
            url.contains("user/updateUser") -> {
                // A new fetch redraws the screen, so the shown values match the server's stored
                // values after each update.
                mPresenter.user()
            }
            url.contains("user/cancelUser") -> {
                ToastUtils.showShort("账号注销成功！")
                UserUtils.getInstance().userBean = null
                // The cached user is cleared to an empty string, and the activity stack is
                // finished before LoginActivity starts.
                PreferencesUtils.putString(PreferUtils.USER_INFOR, "")
                ActivityStackManager.finish()
                IntentBuilder.Builder(this, LoginActivity::class.java).startActivity()
            }
        }
    }

    /**
     * 设值用户数据
     */
    private fun setUserData(mBean: LoginBean) {
        GlideUtils.loadCircleUrl(mBean.data.head_img, 480, findViewById<ImageView>(R.id.head_tv))//加载头像
        // A null or empty nickname shows as an empty text instead of "null".
        findViewById<TextView>(R.id.nickname_tv).text = (if (TextUtils.isEmpty(mBean.data?.nickname)) "" else mBean.data.nickname)//昵称
        // Sex code 1 shows 男 and 0 shows 未知; any other value, for example 2, falls through to 女.
        findViewById<TextView>(R.id.sex_tv).text = if (mBean.data?.sex == 1) "男" else if (mBean.data?.sex == 0) "未知" else "女"//性别
        findViewById<TextView>(R.id.birthday_tv).text = (if (TextUtils.isEmpty(mBean.data?.birthday)) "" else mBean.data.birthday)//生日
        findViewById<TextView>(R.id.interest_tv).text = (if (TextUtils.isEmpty(mBean.data?.interest)) "" else mBean.data?.interest)//兴趣
    }
}
