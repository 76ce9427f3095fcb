/*
 * Collects the identity form and three photos, and handles every server reply in one
 * onResultSuccess that tells replies apart by a substring of their URL. The fields picking,
 * mParameter and cardFacePic carry state from a tile tap to its upload reply, and from the uploads
 * to the submit chain. Each upload reply is therefore matched to whichever tile was tapped last.
 */
package com.mellelor.ui.my.real

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.my.RealNameBean
import com.mellelor.bean.my.RealNameParameter
import com.mellelor.bean.my.UploadPicBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import kotlinx.android.synthetic.main.activity_real_name_layout.*
import java.io.File

/**
 * 实名认证 (KEY: authen_status, "0" none or "3" failed): the three photos are uploaded as they are
 * picked; submit sends the ID card check, then the face check with the authen_id it returned, then
 * reads the user again so the settings screen sees the new status.
 */
class RealNameActivity : BaseActivity() {
    private lateinit var mPresenter: LoginPresenter
    private val mParameter = RealNameParameter()
    private var cardFacePic = ""
    /**
     * The tile whose photo is being picked. The upload reply reads it to decide which field
     * receives the returned URL.
     */
    private var picking: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("实名认证")
        mPresenter = LoginPresenter(this)
        // Only "3" changes the status text; any other value leaves the layout's text.
        if (intent.getStringExtra("KEY") == "3") status_tv.text = "认证未通过，请重新提交"
        for (tile in listOf(card_front_tv, card_rear_tv, card_face_tv)) {
            tile.setOnClickListener {
                picking = tile
                bottomListDialog()
            }
        }
        submit_bt.setOnClickListener {
            mParameter.real_name = real_name_et.text.toString()
            mParameter.card_no = card_no_et.text.toString()
            // Only the ID card check starts here. The face check follows from its reply and sends
            // cardFacePic, which stays empty until the face tile's upload returns.
            mPresenter.checkIDCard(mParameter)
        }
    }

    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        // A null uri or path uploads nothing, so the tile keeps its text.
        uri?.path?.let { mPresenter.uploadPic("user", File(it)) }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            url.contains("user/uploadPic") -> {
                // A reply with no data or no img_url returns here, leaving the tile unmarked.
                val img = GsonUtil.instance.fromJson(json, UploadPicBean::class.java).data?.img_url ?: return
                // Any tile other than the two card sides, including a null picking, stores its URL
                // into cardFacePic.
                when (picking) {
                    card_front_tv -> mParameter.card_front_pic = img
                    card_rear_tv -> mParameter.card_rear_pic = img
                    else -> cardFacePic = img
                }
                picking?.text = "已上传"
            }
            url.contains("identify/checkIDCard") -> {
                val data = GsonUtil.instance.fromJson(json, RealNameBean::class.java).data
                // A missing authen_id is sent as an empty string.
                mPresenter.checkFaceIDCard(data?.authen_id ?: "", cardFacePic)
            }
            url.contains("identify/checkFaceIDCard") -> mPresenter.user()
            url.contains("user/getUser") -> {
                val bean = GsonUtil.instance.fromJson(json, LoginBean::class.java)
                if (bean?.data != null) {
                    // Storing the raw reply lets UserUtils.getUserIn rebuild the user from storage
                    // later.
                    PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                    UserUtils.getInstance().userBean = bean
                }
                // Only status "2" opens the success screen. Any other status, or a missing user,
                // shows the in-progress tip, and the screen closes in both cases.
                if (bean?.data?.authen_status == "2") {
                    IntentBuilder.Builder(this, RealNameSuccessActivity::class.java).startActivity()
                } else {
                    showSuccessTips("信息正在认证中")
                }
                finish()
            }
        }
    }
}
