/*
 * Shows one memo, fetched by the id in the KEY extra, and lets the user edit or delete it.
 * onResume calls memorandumInfo each time, so the fields are fetched again after returning from
 * the form. The reply is kept in memo, and the 编辑 button hands it on. Deleting goes through a
 * PopoverDialog; the delMemorandum reply is shown as a toast and the screen closes. The
 * companion's entry opens this screen from a memo row: it puts the memo's id in KEY and scales the
 * screen up from the row.
 */
package com.mellelor.ui.home.adpter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.CalendarBean
import com.mellelor.bean.service.MemorandumInfoBean
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.AddForgetDelActivity
import kotlinx.android.synthetic.main.activity_memorandum_details_layout.*

/** The view a memo row scales up from. */
val Activity.rootView: View
    get() = window.decorView

/** 备忘录详情 of the memo whose id is in KEY: 编辑 opens the form, 删除 deletes it. */
class MemorandumDetailsActivity : BaseActivity() {
    private lateinit var mPresenter: MyUserPresenter
    /**
     * Null until the first memorandumInfo reply, so 编辑 does nothing before that.
     */
    private var memo: CalendarBean.SolarMemo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memorandum_details_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("备忘录详情")
        mPresenter = MyUserPresenter(this)
        setRightTextView("编辑")
        getTextView().setOnClickListener {
            memo?.let { IntentBuilder.Builder(this, AddForgetDelActivity::class.java).putExtra("KEY", it).startActivity() }
        }
        del_bt.setOnClickListener {
            val dialog = PopoverDialog(this)
            dialog.setMassage("确定删除这条备忘吗？")
            // Deletes by the id in the intent, not by memo, so it works before the details have
            // loaded. A missing id is sent as "".
            dialog.setOnClickListener { mPresenter.delMemorandum(intent.getStringExtra("KEY") ?: "") }
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.memorandumInfo(intent.getStringExtra("KEY") ?: "")
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("memorandum/memorandumInfo")) {
            val data = GsonUtil.instance.fromJson(json, MemorandumInfoBean::class.java).data ?: return
            memo = data
            memo_name_tv.text = data.memo_name
            // A null or empty display time is shown as 无时间.
            memo_time_tv.text = if (data.show_solarstarttime.isNullOrEmpty()) "无时间" else data.show_solarstarttime
            note_type_tv.text = data.note_type_desc
            // Only "1" counts as yearly; any other value, null included, shows 不重复.
            repeat_tv.text = if (data.repeat_num == "1") "每年重复" else "不重复"
            memo_desc_tv.text = data.memo_desc
        } else if (url.contains("memorandum/delMemorandum")) {
            ToastUtils.showLong(this, GsonUtil.instance.fromJson(json, BaseBean::class.java).msg)
            finish()
        }
    }

    companion object {
        /** Opens the details of item (a memo row), scaling up from view. */
        fun entry(activity: Activity, view: View, item: Any?) {
            // Null items and items that are not SolarMemo are ignored.
            val memo = item as? CalendarBean.SolarMemo ?: return
            val intent = Intent(activity, MemorandumDetailsActivity::class.java).putExtra("KEY", memo.memo_id)
            // The animation grows from the view's full bounds: zero offset, with the view's own
            // width and height.
            activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle())
        }
    }
}
