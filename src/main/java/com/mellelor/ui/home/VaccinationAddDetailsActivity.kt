/*
 * Shows a vaccination-reminder screen: a horizontal, page-snapping list of children and, below it,
 * the plan of the child on screen. Every load goes through MyUserPresenter (vaccineInfo, delBaby,
 * isHave). The replies come back in onResultSuccess and are told apart by a substring of their
 * URL. childId is the shared state: each vaccineInfo request sends it, and each reply overwrites
 * it with the child the reply names. Deleting clears childId and calls isHave. The screen then
 * either goes back to VaccinationActivity when no child is left, or reloads the plan.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.IsHaveBean
import com.mellelor.bean.service.VaccineInfoBean
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.HaveViewHolder
import com.mellelor.ui.home.adpter.NotVaccineViewHolder
import com.mellelor.ui.home.adpter.VaccinationViewPageAdapter
import kotlinx.android.synthetic.main.activity_vaccination_add_details_layout.*

/**
 * 疫苗提醒: one page per child (swipe to change child, 添加宝宝 to add one, 删除 to delete the shown
 * one) and below it that child's plan: the vaccines due next, then each age group.
 */
class VaccinationAddDetailsActivity : BaseActivity() {
    private lateinit var mPresenter: MyUserPresenter
    private val mChildAdapter = VaccinationViewPageAdapter()
    private val mPlanAdapter = PlanAdapter()
    // Empty until the first vaccineInfo reply, so the first request from onResume carries an empty
    // id.
    private var childId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccination_add_details_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("疫苗提醒")
        mPresenter = MyUserPresenter(this)
        child_rv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        child_rv.adapter = mChildAdapter
        PagerSnapHelper().attachToRecyclerView(child_rv)
        child_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once a swipe has settled, so a fling sends no request for the pages it
                // passes over.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // With the snap helper the settled page fills the list, so the first fully visible
                // item is the page on screen. If no item is fully visible this returns NO_POSITION
                // (-1), which getOrNull turns into null and an early return.
                val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val id = mChildAdapter.data.getOrNull(position)?.baby_id ?: return
                // No reload when the swipe ends on the child already shown.
                if (id != childId) mPresenter.vaccineInfo(id)
            }
        })
        // A click on any child view of a page opens VaccinationActivity with KEY "1". The clicked
        // view and the position are ignored.
        mChildAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, _, _ ->
            IntentBuilder.Builder(this, VaccinationActivity::class.java).putExtra("KEY", "1").startActivity()
        })
        plan_rv.layoutManager = LinearLayoutManager(this)
        plan_rv.adapter = mPlanAdapter
        setRightTextView("删除")
        getTextView().setOnClickListener {
            val dialog = PopoverDialog(this)
            dialog.setMassage("确定删除该宝宝的接种记录吗？")
            // The confirmation deletes whichever child childId holds at the moment of the tap.
            dialog.setOnClickListener { mPresenter.delBaby(childId) }
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the plan is fetched
        // again each time the screen comes back.
        mPresenter.vaccineInfo(childId)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("vaccine/delBaby")) {
            // Cleared so that the next vaccineInfo request goes out with an empty id, and the
            // reply picks the child to show.
            childId = ""
            mPresenter.isHave()
        } else if (url.contains("vaccine/isHave")) {
            // isNullOrEmpty covers a missing data object, a missing childs list and an empty list
            // alike.
            if (GsonUtil.instance.fromJson(json, IsHaveBean::class.java).data?.childs.isNullOrEmpty()) {
                // The last child was deleted: back to adding one.
                IntentBuilder.Builder(this, VaccinationActivity::class.java).startActivity()
                finish()
            } else {
                mPresenter.vaccineInfo(childId)
            }
        } else if (url.contains("vaccine/vaccineInfo")) {
            // A reply without data leaves the whole screen unchanged, childId included.
            val data = GsonUtil.instance.fromJson(json, VaccineInfoBean::class.java).data ?: return
            val childs = data.childs ?: emptyList()
            // The reply's child becomes the current one. With no child, childId falls back to "".
            childId = data.child?.baby_id ?: ""
            mChildAdapter.replaceData(childs)
            // indexOfFirst gives -1 when no page has that id, and maxOf clamps it to page 0.
            // Example: ids [a, b] with childId b scrolls to 1; childId "" scrolls to 0.
            child_rv.scrollToPosition(maxOf(0, childs.indexOfFirst { it.baby_id == childId }))
            // The tips list goes in whole as a single row, followed by one row per not_vaccine
            // item and then one per have_vaccined item. Example: 3 tips, 2 pending groups and 4
            // done groups give 7 rows, where row 0 holds the list of 3. Any row that is itself a
            // List gets the tips layout.
            mPlanAdapter.rows = listOf<Any>(data.tips ?: emptyList<Any>()) + (data.not_vaccine ?: emptyList()) + (data.have_vaccined ?: emptyList())
            // A full refresh is needed because rows was replaced as a whole.
            mPlanAdapter.notifyDataSetChanged()
        }
    }

    /** Row 0: HaveViewHolder with the tips; then a NotVaccineViewHolder per age group. */
    private class PlanAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Replaced whole by the activity, which must then notify the adapter itself.
         */
        var rows: List<Any> = emptyList()

        /**
         * A List row becomes view type 0 (tips); any other row becomes type 1 (group).
         */
        override fun getItemViewType(position: Int) = if (rows[position] is List<*>) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Neither holder gets a click listener.
            return if (viewType == 0) HaveViewHolder(inflater.inflate(R.layout.item_vaccination_add_details_tips, parent, false), null)
            else NotVaccineViewHolder(inflater.inflate(R.layout.item_vaccination_add_details_group, parent, false), null)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // The cast holds only while the view-type mapping here and the one in
            // onCreateViewHolder agree.
            if (holder is HaveViewHolder) holder.bindData(rows[position]) else (holder as NotVaccineViewHolder).bindData(rows[position])
        }

        override fun getItemCount() = rows.size
    }
}
