/*
 * Renders a vaccine schedule card: a header with the age label above a vertical nested list of
 * vaccine entries. bindData accepts either a HaveVaccined or a NotVaccine bean, since both supply
 * vaccine_age and list, and pushes them into the same NotVaccineAdapter. Each entry shows its type
 * on a colored pill chosen by backgroundOf and its vaccinated status colored by is_vaccined.
 */
package com.mellelor.ui.home.adpter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.bean.service.VaccineInfoBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.R

class NotVaccineViewHolder(view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
    /**
     * These views are looked up once, when the holder is created, and are reused for every bind.
     */
    var mRecyclerView: RecyclerView? = getView(com.mellelor.cq.R.id.recyclerView)
    var textView51: TextView? = getView(R.id.textView51)
    var mAdapter: NotVaccineAdapter? = NotVaccineAdapter()

    init {
        mRecyclerView?.layoutManager = LinearLayoutManager(itemView.context)
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * bindData 绑定数据
     */
    fun bindData(obj: Any?) {
        // The two type checks are independent, not else-if. An object matching neither leaves the
        // previous age text and list in place.
        if (obj != null && obj is VaccineInfoBean.HaveVaccined) {
            textView51?.text = obj.vaccine_age
            mAdapter?.replaceData(obj.list)
        }
        if (obj != null && obj is VaccineInfoBean.NotVaccine) {
            textView51?.text = obj.vaccine_age
            mAdapter?.replaceData(obj.list)
        }
    }

    class NotVaccineAdapter :
        BaseQuickAdapter<VaccineInfoBean.ListBean, BaseViewHolder>(R.layout.adapter_not_vaccine_layout) {
        override fun convert(holder: BaseViewHolder, item: VaccineInfoBean.ListBean) {
            val textView50 = holder.getView<TextView>(R.id.textView50)
            val isVacTv = holder.getView<TextView>(R.id.is_vac_tv)
            textView50.text = item.vaccine_type_desc
            textView50.setBackgroundResource(backgroundOf(item.vaccine_type))
            holder.setText(R.id.textView44, item.vaccine_name)
            holder.setText(R.id.textView49, item.vaccine_no_desc)
            holder.setText(R.id.vaccine_type_desc_tv, item.vaccine_ints)
            holder.setText(R.id.vaccine_time_tv, item.vaccine_time)
            isVacTv.text = item.is_vaccined_desc
            // "0" uses color_F22954 and "1" uses color_2AD271. Any other value sets no color, so a
            // recycled row keeps the color from its last bind.
            when (item.is_vaccined) {
                "0" -> isVacTv.setTextColor(ContextCompat.getColor(isVacTv.context, R.color.color_F22954))
                "1" -> isVacTv.setTextColor(ContextCompat.getColor(isVacTv.context, R.color.color_2AD271))
            }
        }

        /**
         * Returns the pill drawable for type codes "1" to "5". Unknown or empty codes fall back to
         * the same drawable as "1"; for example, "7" gives shape_bg_blue_fcbe58_20.
         */
        fun backgroundOf(vaccine_type: String): Int {
            var backResources = R.drawable.shape_bg_blue_fcbe58_20
            if (TextUtils.equals("1", vaccine_type)) backResources = R.drawable.shape_bg_blue_fcbe58_20
            else if (TextUtils.equals("2", vaccine_type)) backResources = R.drawable.shape_bg_49d1e7_20
            else if (TextUtils.equals("3", vaccine_type)) backResources = R.drawable.shape_bg_fc8ccb_20
            else if (TextUtils.equals("4", vaccine_type)) backResources = R.drawable.shape_bg_f091fb_20
            else if (TextUtils.equals("5", vaccine_type)) backResources = R.drawable.shape_bg_f99f71_20
            return backResources
        }
    }
}
