/*
 * Asks for the identity record once when created, and fills two labels when that reply arrives.
 * Replies for any other URL are passed to the base class and otherwise ignored.
 */
package com.mellelor.ui.my.real

import android.os.Bundle
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.RealNameBean
import com.mellelor.presenter.user.LoginPresenter
import kotlinx.android.synthetic.main.activity_real_name_success_layout.*

/** 实名认证成功: the verified name and ID number from identify/identifyInfo. */
class RealNameSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_success_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("实名认证")
        LoginPresenter(this).identifyInfo()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("identify/identifyInfo")) {
            // A reply without data leaves both labels as the layout set them. A missing name or
            // number shows only its prefix.
            val data = GsonUtil.instance.fromJson(json, RealNameBean::class.java).data ?: return
            real_name_tv.text = "姓名：" + (data.real_name ?: "")
            card_no_tv.text = "身份证号：" + (data.card_no ?: "")
        }
    }
}
