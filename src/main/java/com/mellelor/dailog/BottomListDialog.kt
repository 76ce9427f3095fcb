/*
 * Builds a bottom sheet dialog around a RecyclerView of LoginSelectBean rows, each showing only
 * its name. The constructor inflates the layout, wires the cancel row to dismiss, and pins the
 * window full-width at the bottom with a transparent background. Callers then fill the rows with
 * setNewData and react to taps through setOnItemClickListener, which receives the adapter and the
 * position.
 */
package com.mellelor.dailog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.login.LoginSelectBean

/**
 * Bottom sheet listing choices (login modes, camera/album) with a cancel row below; the rows are
 * laid out in the given orientation.
 */
open class BottomListDialog(context: Context, itemLayout: Int = R.layout.item_dialog_list,
                            orientation: Int = RecyclerView.VERTICAL) : Dialog(context) {
    /**
     * Declared before init, so it already exists when init attaches it to the RecyclerView;
     * itemLayout must contain item_dialog_tv.
     */
    private val mAdapter = object : BaseQuickAdapter<LoginSelectBean, BaseViewHolder>(itemLayout) {
        override fun convert(helper: BaseViewHolder, item: LoginSelectBean) {
            helper.setText(R.id.item_dialog_tv, item.name)
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bottom_list)
        // The !! fails fast if dialog_bottom_list lacks dialog_recycler.
        val recyclerView = findViewById<RecyclerView>(R.id.dialog_recycler)!!
        recyclerView.layoutManager = LinearLayoutManager(context, orientation, false)
        recyclerView.adapter = mAdapter
        findViewById<TextView>(R.id.dialog_cancel_tv)!!.setOnClickListener { dismiss() }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Tapping a row does not dismiss the dialog; the listener has to call dismiss itself.
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        mAdapter.setOnItemClickListener(listener)
    }

    fun setNewData(data: List<LoginSelectBean>) {
        mAdapter.setNewData(data)
    }
}
