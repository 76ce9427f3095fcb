package com.mellelor.ui.my

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mellelor.R
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.dailog.BottomListDialog
import com.mellelor.utils.DataUtli

// The profile rows of UserInfoActivity. Each saves one field with updateUser (the others sent
// empty, so left as they are); the screen reads the user again when the save succeeds.

/** 昵称 */
class nicknameClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val et = EditText(activity)
        et.setText(activity.findViewById<TextView>(R.id.nickname_tv).text)
        AlertDialog.Builder(activity).setTitle("修改昵称").setView(et)
                .setPositiveButton("确定") { _, _ -> activity.mPresenter.updateUser(et.text.toString(), "", "", "") }
                .setNegativeButton("取消", null).show()
    }
}

/** 性别: 1 男, 2 女 */
class sexClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        AlertDialog.Builder(activity).setTitle("修改性别").setItems(arrayOf("男", "女")) { _, which ->
            activity.mPresenter.updateUser("", if (which == 0) "1" else "2", "", "")
        }.show()
    }
}

/** 头像: camera or album; the picture comes back in UserInfoActivity.onPhotoActivityResult. */
class headClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = BottomListDialog(activity)
        dialog.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            when ((adapter.getItem(position) as LoginSelectBean).type) {
                1 -> activity.camera()
                2 -> activity.photo()
            }
            dialog.dismiss()
        })
        dialog.setNewData(DataUtli.getBottomList())
        dialog.show()
    }
}

/** 生日 */
class birthdayClickListener(private val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.mPickerUtils.showDatePicker(activity, activity.findViewById<TextView>(R.id.birthday_tv).text.toString()) {
            activity.mPresenter.updateUser("", "", "", it)
        }
    }
}
