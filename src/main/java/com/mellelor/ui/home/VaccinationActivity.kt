package com.mellelor.ui.home

import android.os.Bundle
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.utils.TimePickerUtils
import kotlinx.android.synthetic.main.activity_vaccination_layout.*

/**
 * 添加宝宝 for the vaccination plan. Opened with no extra when the user has no child yet (then the
 * plan opens after saving), or with KEY "1" from the plan itself (which reloads on return).
 */
class VaccinationActivity : BaseActivity() {
    private lateinit var mPresenter: MyUserPresenter
    private val mPicker = TimePickerUtils()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccination_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("添加宝宝")
        mPresenter = MyUserPresenter(this)
        birthday_tv.setOnClickListener { mPicker.showDatePicker(this, birthday_tv.text.toString()) { birthday_tv.text = it } }
        submit_bt.setOnClickListener {
            mPresenter.operateBaby("", nickname_et.text.toString(), birthday_tv.text.toString(), if (girl_rb.isChecked) "2" else "1")
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("vaccine/operateBaby")) {
            if (intent.getStringExtra("KEY") == null) {
                IntentBuilder.Builder(this, VaccinationAddDetailsActivity::class.java).startActivity()
            }
            finish()
        }
    }
}
