/*
 * Lists the user's addresses and edits them in an AlertDialog built from dialog_address_list_edit.
 * The list loads once in onCreate. After that, every other reply (a save or a delete) triggers a
 * new listAddress call, so the list is refreshed after each change. editAddress handles both
 * adding and editing. For adding, item is null, the fields are empty and the id is sent as "". For
 * editing, the fields are filled in and a 删除 button is added.
 */
package com.mellelor.ui.my

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.AddressListBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.my.adapter.AddressListAdapter
import kotlinx.android.synthetic.main.activity_address_list_layout.*
import kotlinx.android.synthetic.main.dialog_address_list_edit.view.*

/** 地址管理: the user's addresses; a row's 编辑 (or 新增地址) opens the form that saves or deletes one. */
class AddressListActivity : BaseActivity() {
    private lateinit var mPresenter: MyUserPresenter
    private val mAdapter = AddressListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("地址管理")
        mPresenter = MyUserPresenter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // A click on any child view of a row opens that row's address for editing.
        mAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            editAddress(mAdapter.getItem(position))
        })
        setRightTextView("新增地址")
        getTextView().setOnClickListener { editAddress(null) }
        mPresenter.listAddress()
    }

    private fun editAddress(item: AddressListBean.Data?) {
        val view = layoutInflater.inflate(R.layout.dialog_address_list_edit, null)
        // A null item sets null text, which leaves the field empty.
        view.contact_name_et.setText(item?.contact_name)
        view.contact_tel_et.setText(item?.contact_tel)
        view.province_et.setText(item?.province)
        view.city_et.setText(item?.city)
        view.area_et.setText(item?.area)
        view.address_et.setText(item?.address)
        // Only def_flag "1" ticks the box; saving sends "1" or "0" back.
        view.def_flag_cb.isChecked = item?.def_flag == "1"
        // The positive button reads the fields when it is pressed, not when the dialog opens. The
        // id is "" for a new address.
        val builder = AlertDialog.Builder(this).setTitle(if (item == null) "新增地址" else "编辑地址").setView(view)
                .setPositiveButton("保存") { _, _ ->
                    mPresenter.operateAddress(item?.address_id ?: "", view.contact_name_et.text.toString(),
                            view.contact_tel_et.text.toString(), view.province_et.text.toString(), view.city_et.text.toString(),
                            view.area_et.text.toString(), view.address_et.text.toString(),
                            if (view.def_flag_cb.isChecked) "1" else "0")
                }
                .setNegativeButton("取消", null)
        // Delete is offered only for an existing address.
        if (item != null) builder.setNeutralButton("删除") { _, _ -> mPresenter.delAddress(item.address_id) }
        builder.show()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("address/listAddress")) {
            mAdapter.replaceData(GsonUtil.instance.fromJson(json, AddressListBean::class.java).data ?: emptyList())
        } else {
            // Any reply other than the list itself reloads the list.
            mPresenter.listAddress()
        }
    }
}
