/*
 * Shows the vaccines already given in the vaccination plan as a vertical nested list. The holder
 * builds the inner RecyclerView and its HaveViewAdapter once, when it is created. Later binds only
 * swap the data through bindData. The adapter maps each tip's vaccine_type code to an icon and a
 * coloured badge.
 */
package com.mellelor.ui.home.adpter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.service.VaccineInfoBean
import com.mellelor.connector.ViewClickListener

/**
 * 接种计划中的 已种
 */
class HaveViewHolder(view: View, mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    var mViewClickListener: ViewClickListener? = mViewClickListener
    /**
     * This is looked up while the holder is being constructed, so the inflated view must contain
     * this id.
     */
    var mRecyclerView = getView<RecyclerView>(com.mellelor.cq.R.id.recyclerView)
    var mAdapter: HaveViewAdapter? = null


    init {
        val context = itemView.context
        mAdapter = HaveViewAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The layout manager and adapter are set once per holder and reused every time the holder
        // is bound again.
        mRecyclerView.adapter = mAdapter
    }

    fun bindData(obj: Any?) {
        // Input that is not a List is ignored, so the previous rows stay. The cast is unchecked,
        // so elements that are not VaccineInfoBean.Tip only fail later, when convert reads them.
        if (obj is List<*>) {
            mAdapter?.replaceData(obj as List<VaccineInfoBean.Tip>)
        }
    }

    class HaveViewAdapter() : BaseQuickAdapter<VaccineInfoBean.Tip, BaseViewHolder>(R.layout.adapter_have_view) {
        override fun convert(helper: BaseViewHolder, item: VaccineInfoBean.Tip) {
            val textView44 = helper.getView<TextView>(R.id.textView44)
            val textView50 = helper.getView<TextView>(R.id.textView50)
            // Codes "1", "2", "4" and "5" use icon one, and "3" uses icon two. Any other code sets
            // no drawable, so a recycled row keeps its previous icon.
            when (item.vaccine_type) {
                "1"->
                    textView44.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_vaccines_baby_image_one ,0,0,0);
                "2"->
                    textView44.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_vaccines_baby_image_one ,0,0,0);
                "3"->
                    textView44.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_vaccines_baby_image_two ,0,0,0);
                "4"->
                    textView44.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_vaccines_baby_image_one ,0,0,0);
                "5"->
                    textView44.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_vaccines_baby_image_one ,0,0,0);
            }
            textView44.text = item.vaccine_name
            helper.setText(R.id.textView49, "(" + item.vaccine_no_desc + ")")
            textView50.text = item.vaccine_type_desc
            // TextUtils.equals also accepts null, so a null or unknown code falls to the last
            // branch and gets the same background as "1". Example: code "3" gives the fc8ccb badge
            // with icon two.
            if (TextUtils.equals("1", item.vaccine_type)) {
                textView50.setBackgroundResource(R.drawable.shape_bg_blue_fcbe58_20)
            } else if (TextUtils.equals("2", item.vaccine_type)) {
                textView50.setBackgroundResource(R.drawable.shape_bg_49d1e7_20)
            } else if (TextUtils.equals("3", item.vaccine_type)) {
                textView50.setBackgroundResource(R.drawable.shape_bg_fc8ccb_20)
            } else if (TextUtils.equals("4", item.vaccine_type)) {
                textView50.setBackgroundResource(R.drawable.shape_bg_f091fb_20)
            } else if (TextUtils.equals("5", item.vaccine_type)) {
                textView50.setBackgroundResource(R.drawable.shape_bg_f99f71_20)
            } else {
                textView50.setBackgroundResource(R.drawable.shape_bg_blue_fcbe58_20)

            }
        }
    }

}
