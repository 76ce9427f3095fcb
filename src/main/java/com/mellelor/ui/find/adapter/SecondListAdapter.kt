/*
 * Binds one second-hand listing per RecyclerView row: avatar, text fields, a struck-through
 * original price, a like count whose icon follows the like state, and a comment count. Two nested
 * adapters fill inner lists: an image grid whose layout manager and cell size both come from the
 * image count, and a tag list wrapped into rows. Tapping any image opens SecondDetailsActivity
 * with the item's sechand_id under "KEY". Taps on the forward, more, like and comment views are
 * routed to the outer adapter's child-click listener instead.
 */
package com.mellelor.ui.find.adapter

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.find.SecondListBean
import com.mellelor.ui.find.SecondDetailsActivity

/**********************************************************************************
 * Description：二手市场
 **********************************************************************************
 */
class SecondListAdapter : BaseQuickAdapter<SecondListBean.Data, BaseViewHolder>(R.layout.adapter_second_list_layout) {
    /**
     * convert runs on every bind, including recycled holders, so each visibility is set in both
     * directions and the inner adapters are rebuilt each time rather than carried over from a
     * previous item.
     */
    override fun convert(helper: BaseViewHolder, item: SecondListBean.Data?) {
        // Registering these ids sends their taps to the item child click listener set on this
        // adapter, not to anything handled in this method.
        helper.addOnClickListener(R.id.forward_tv)
                ?.addOnClickListener(com.mellelor.cq.R.id.more_iv)
                ?.addOnClickListener(R.id.dyna_comment_total)
                ?.addOnClickListener(R.id.brows_num)
        val avatarIv = helper.getView<SimpleDraweeView>(R.id.avatar_iv)
        val positionTv = helper.getView<TextView>(com.mellelor.cq.R.id.position_tv)
        val dynaComment = helper.getView<TextView>(R.id.dyna_comment_total)
        val recyclerView = helper.getView<RecyclerView>(com.mellelor.cq.R.id.recyclerView)
        val labelRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView_one)

        // The || short-circuits: a null item or null images takes the first branch, so size!! is
        // evaluated only once images is non-null.
        if (item?.images == null || item?.images?.size!! <= 0) {
            if (recyclerView.visibility == View.VISIBLE) {
                recyclerView.visibility = View.GONE
            }
        } else {
            if (recyclerView.visibility == View.GONE) {
                recyclerView.visibility = View.VISIBLE
            }
            // For example, 4 images give a two-span GridLayoutManager, a 2x2 grid, while 5 or more
            // fall back to a single-column LinearLayoutManager.
            recyclerView.layoutManager = getItemManager(item?.images?.size!!, recyclerView.context)
            // Passing the same count lets FindImageAdapter size its cells to match the span count
            // chosen just above.
            val adapter = FindImageAdapter(item?.images?.size!!)
            recyclerView.adapter = adapter
            adapter.replaceData(item?.images!!)

            // Every image leads to the same details screen; the clicked position is ignored.
            adapter.setOnItemClickListener { _, _, _ ->
                if (null != item && item is SecondListBean.Data) {
                    val intentBuilder = IntentBuilder.Builder(recyclerView.context, SecondDetailsActivity::class.java)
                    intentBuilder.putExtra("KEY", item.sechand_id.toString()).startActivity()
                }
            }
        }

        // The tag adapter and its layout manager are attached even when the tag list is empty and
        // about to be hidden.
        val labelAdapter = FindAddLabelAdapter()
        labelRecyclerView.layoutManager = brLayoutManagers(labelRecyclerView)
        labelRecyclerView.adapter = labelAdapter
        if (item?.tags == null || item?.tags?.size!! <= 0) {
            if (labelRecyclerView.visibility == View.VISIBLE) {
                labelRecyclerView.visibility = View.GONE
            }
        } else {
            if (labelRecyclerView.visibility == View.GONE) {
                labelRecyclerView.visibility = View.VISIBLE
            }
            labelAdapter.setNewData(item?.tags)
        }

        avatarIv.setImageURI(Uri.parse(item?.head_img), null)

        // From here item must be non-null, because item!! throws otherwise.
        helper.setText(com.mellelor.cq.R.id.name_tv, item?.nickname)
                ?.setText(com.mellelor.cq.R.id.time_tv, item!!.calculate_time)
                ?.setText(R.id.textView3, item?.sechand_desc)
                ?.setText(R.id.classify_tv, item?.sechand_cate_name)
                ?.setText(com.mellelor.cq.R.id.tv_title, item?.sechand_name)
                ?.setText(R.id.tv_price, item?.goods_price)
                ?.setText(R.id.tv_new_old, item?.newold)

        // The span runs from 0 to the full length, so the currency sign is struck through too;
        // orig_price "120" gives "￥120" with the span over 0..4.
        var priceStr = "￥" + item?.orig_price
        val strikeSpan = StrikethroughSpan()
        val spannableString = SpannableString(priceStr)
        spannableString.setSpan(strikeSpan, 0, priceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val origPrice = helper.getView<TextView>(R.id.tv_price_original)
        origPrice.text = spannableString

        positionTv.text = item?.sechand_area
        // An area that is null or empty hides the view entirely rather than leaving a blank line.
        positionTv.visibility = if (!TextUtils.isEmpty(item?.sechand_area)) View.VISIBLE else View.GONE

        // The view with id dyna_comment_total shows the upvote total, while brows_num further down
        // shows the comment total.
        dynaComment.text = item?.sechand_upvote_total

        // Only an is_upvote of exactly "1" selects the red icon; TextUtils.equals treats null as
        // unequal, so any other value, null included, shows fx_dianzan.
        val drawable = if (TextUtils.equals(item?.is_upvote, "1")) R.mipmap.icon_red_live_image
        else R.mipmap.fx_dianzan
        dynaComment.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)

        helper.setText(R.id.brows_num, item?.sechand_comment_total)
    }


    /**
     * Tags wrap into left-aligned rows of at most 8 views. Scrolling is disabled so the inner list
     * stays inside the outer row.
     */
    private fun brLayoutManagers(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(recyclerView.context)
                //set vertical gravity for all items in a row. Default = Gravity.CENTER_VERTICAL
                .setChildGravity(Gravity.LEFT)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(false)
                //set maximum views count in a particular row
                .setMaxViewsInRow(8)
                //set gravity resolver where you can determine gravity for item in position.
                //This method have priority over previous one
                .setGravityResolver { Gravity.LEFT }
                //立即排列每一行的孩子的方向。
                .setOrientation(1)
                //set row strategy for views in completed row. If strategy is NOT_APPLICABLE, old behavior will be used.
                .setRowStrategy(2)
                .withLastRow(false)
                .build()
    }

    /**
     * Image count maps to columns: 1 gives a single column, 2 and 4 give two, 3 gives three, and
     * any other count a single column.
     */
    private fun getItemManager(size: Int, context: Context): RecyclerView.LayoutManager {
        when (size) {
            1 -> return LinearLayoutManager(context)
            2 -> return GridLayoutManager(context!!, 2)
            3 -> return GridLayoutManager(context!!, 3)
            4 -> return GridLayoutManager(context!!, 2)
        }
        return LinearLayoutManager(context)
    }


    /**
     * size is the parent item's image count; cells are made square, with the side taken from the
     * screen width.
     */
    class FindImageAdapter(var size: Int) : BaseQuickAdapter<SecondListBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout) {
        override fun convert(helper: BaseViewHolder, item: SecondListBean.Image) {
            val picIv = helper.getView<SimpleDraweeView>(com.mellelor.cq.R.id.pic_iv)
            // Counts other than 2, 3 or 4 only reset the padding and keep the width and height
            // from the inflated layout.
            when (size) {
                2 -> {
                    picIv.setPadding(0, 0, Utils.dip2px(2f), 0)

                    // If the screen is 1080 px wide and dip2px(37f) returns 111, each side is
                    // (1080 - 111) / 2 = 484 px, with integer division dropping the remainder.
                    val picWidth = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(37f)) / 2

                    picIv.layoutParams.height = picWidth
                    picIv.layoutParams.width = picWidth
                }
                3 -> {
                    // Three columns subtract 35 dp of margins before dividing by 3.
                    val picWidth = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(35f)) / 3

                    picIv.layoutParams.height = picWidth
                    picIv.layoutParams.width = picWidth
                    picIv.setPadding(0, 0, Utils.dip2px(2f), 0)
                }
                4 -> {
                    // The extra top padding separates the two rows of the 2x2 grid.
                    picIv.setPadding(0, Utils.dip2px(3f), Utils.dip2px(2f), 0)
                    val picWidth = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(37f)) / 2

                    picIv.layoutParams.height = picWidth
                    picIv.layoutParams.width = picWidth
                }
                else -> picIv.setPadding(0, 0, 0, 0)
            }

            picIv.setImageURI(Uri.parse(item.file_path), null)
        }
    }

    /**
     * Each tag is shown with a "#" prefix in a fixed dark colour, and the delete icon from the
     * shared layout is always hidden.
     */
    class FindAddLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val labelTv = helper.getView<TextView>(R.id.label_tv)
            val delImg = helper.getView<ImageView>(R.id.del_iv)
            delImg.visibility = View.GONE
            labelTv.setTextColor(ContextCompat.getColor(labelTv.context, R.color.color_333333))
            labelTv.text = "#" + item
        }
    }

}
