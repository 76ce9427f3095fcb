/*
 * Binds each post into a row and builds two nested lists per bind: a picture grid whose shape
 * follows the picture count, and a chip list of tags. Upvote, comment and more taps reach the host
 * as child clicks. Tapping any picture starts FindDetailsActivity with dyna_id under KEY.
 */
package com.mellelor.ui.find.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.find.FindListBean
import com.mellelor.ui.find.FindDetailsActivity
import com.mellelor.ui.find.FindDetailsViewHolder

/**
 * Posts of the find tab, drawn as the second-hand rows are: upvote (dyna_comment_total), comments
 * (brows_num) and more (more_iv) are child clicks; a picture tap opens the post.
 */
class FindListAdapter : BaseQuickAdapter<FindListBean.Data, BaseViewHolder>(R.layout.adapter_find_list_layout) {

    override fun convert(helper: BaseViewHolder, item: FindListBean.Data) {
        helper.addOnClickListener(R.id.dyna_comment_total)
                .addOnClickListener(R.id.brows_num)
                .addOnClickListener(com.mellelor.cq.R.id.more_iv)
        helper.getView<SimpleDraweeView>(R.id.avatar_iv).setImageURI(Uri.parse(item.head_img), null)
        // The brows_num view shows the comment total. The upvote total goes into the
        // dyna_comment_total view further down.
        helper.setText(com.mellelor.cq.R.id.name_tv, item.nickname)
                .setText(com.mellelor.cq.R.id.time_tv, item.calculate_time)
                .setText(R.id.textView3, item.dyna_desc)
                .setText(R.id.brows_num, item.dyna_comment_total)
        val positionTv = helper.getView<TextView>(com.mellelor.cq.R.id.position_tv)
        positionTv.text = item.dyna_area
        // A null or empty area hides the location label, so no blank line is left.
        positionTv.visibility = if (TextUtils.isEmpty(item.dyna_area)) View.GONE else View.VISIBLE

        val upvote = helper.getView<TextView>(R.id.dyna_comment_total)
        upvote.text = item.dyna_upvote_total
        // Only is_upvote equal to "1" shows the red icon. Any other value, null included, shows
        // the plain upvote icon.
        upvote.setCompoundDrawablesWithIntrinsicBounds(
                if (TextUtils.equals(item.is_upvote, "1")) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan, 0, 0, 0)

        val imagesRv = helper.getView<RecyclerView>(com.mellelor.cq.R.id.recyclerView)
        // A null picture list counts as 0, and the grid is hidden.
        val size = item.images?.size ?: 0
        imagesRv.visibility = if (size > 0) View.VISIBLE else View.GONE
        if (size > 0) {
            // 2 or 4 pictures use two columns (4 becomes 2x2), and 3 use one row of three. 1 or 5
            // or more stack in a single column.
            imagesRv.layoutManager = when (size) {
                2, 4 -> GridLayoutManager(imagesRv.context, 2)
                3 -> GridLayoutManager(imagesRv.context, 3)
                else -> LinearLayoutManager(imagesRv.context)
            }
            // A new image adapter is set on every bind, so a recycled row never keeps the pictures
            // of an earlier post.
            val imageAdapter = FindDetailsViewHolder.FindImageAdapter()
            imageAdapter.size = size
            imagesRv.adapter = imageAdapter
            // The non-null assertion holds here because size > 0 means images was not null.
            imageAdapter.replaceData(item.images!!)
            imageAdapter.setOnItemClickListener { _, _, _ ->
                IntentBuilder.Builder(imagesRv.context, FindDetailsActivity::class.java)
                        .putExtra("KEY", item.dyna_id).startActivity()
            }
        }

        val tagsRv = helper.getView<RecyclerView>(R.id.recyclerView_one)
        // The list is hidden when there are no tags, but its manager and adapter are still set on
        // each bind.
        tagsRv.visibility = if (item.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
        tagsRv.layoutManager = ChipsLayoutManager.newBuilder(tagsRv.context)
                .setChildGravity(Gravity.LEFT).setScrollingEnabled(false).setMaxViewsInRow(8).build()
        // Reuses SecondListAdapter's nested tag adapter and gives it this post's tags.
        tagsRv.adapter = SecondListAdapter.FindAddLabelAdapter().apply { setNewData(item.tags) }
    }
}
