/*
 * Edits one memo object in place. onCreate takes the memo from KEY or starts an empty one and
 * fills the form from it. On submit, each field is written back and the memo goes to
 * saveMemorandum. When the add or update response arrives, its msg is shown and the screen closes.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.widget.RadioButton
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.CalendarBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.utils.TimePickerUtils
import kotlinx.android.synthetic.main.activity_add_forget_del_layout.*

/**
 * 添加/编辑备忘: a new memo, or the one in KEY (from the details screen). No date makes it a memo
 * without a time. Types: 0 无, 2 生日, 4 纪念日, 6 工作, 8 生活 (the tags of note_type_rg).
 */
class AddForgetDelActivity : BaseActivity() {
    private lateinit var mPresenter: MyUserPresenter
    private val mPicker = TimePickerUtils()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_forget_del_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        // A missing extra, or one of another type, gives a new empty memo.
        val memo = intent.getSerializableExtra("KEY") as? CalendarBean.SolarMemo ?: CalendarBean.SolarMemo()
        // A null or empty memo_id means the memo is new.
        setTitle(if (memo.memo_id.isNullOrEmpty()) "添加备忘" else "编辑备忘")
        mPresenter = MyUserPresenter(this)
        memo_name_et.setText(memo.memo_name)
        memo_desc_et.setText(memo.memo_desc)
        time_tv.text = memo.solarstarttime
        // A null note_type selects the "0" button. A tag that no button carries leaves every
        // button unchecked.
        note_type_rg.findViewWithTag<RadioButton>(memo.note_type ?: "0")?.isChecked = true
        repeat_cb.isChecked = memo.repeat_num == "1"
        // The picker opens on the date already shown and writes the picked date back into time_tv.
        time_tv.setOnClickListener { mPicker.showDatePicker(this, time_tv.text.toString()) { time_tv.text = it } }
        // An empty time is saved as an empty solarstarttime.
        time_clear_tv.setOnClickListener { time_tv.text = "" }
        submit_bt.setOnClickListener {
            memo.memo_name = memo_name_et.text.toString()
            memo.memo_desc = memo_desc_et.text.toString()
            memo.solarstarttime = time_tv.text.toString()
            // The checked button's string tag is stored as the type code.
            memo.note_type = findViewById<RadioButton>(note_type_rg.checkedRadioButtonId).tag as String
            // The same "1"/"0" encoding is read back by repeat_cb in onCreate.
            memo.repeat_num = if (repeat_cb.isChecked) "1" else "0"
            mPresenter.saveMemorandum(memo)
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Either endpoint ends the screen, so adding and editing share this path.
        if (url.contains("memorandum/addMemorandum") || url.contains("memorandum/updateMemorandum")) {
            ToastUtils.showLong(this, GsonUtil.instance.fromJson(json, BaseBean::class.java).msg)
            finish()
        }
    }
}
