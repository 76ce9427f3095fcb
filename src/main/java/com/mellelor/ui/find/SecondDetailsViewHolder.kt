/*
 * Binds one second-hand listing from SecondListBean.Data into a row: the seller's avatar, name,
 * time, area, title, prices, condition, an image grid and a row of tags, plus a banner ad in its
 * own container. The constructor wires the tag list to a chips layout and the image list to
 * FindImageAdapter, then starts one ad request for the holder. bindData is then called for each
 * item. The image count sets both the layout manager and the size field that FindImageAdapter
 * reads to size each cell. Tapping an image opens ImageActivity with every image path and the
 * tapped position.
 */
package com.mellelor.ui.find

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.find.SecondListBean
import com.mellelor.ui.ImageActivity
import com.mellelor.utils.ADUtils
import com.mellelor.utils.TTAdManagerHolder

/**
 * The layout is inflated with a null parent, so its root takes no layout params from a parent at
 * inflation time.
 */
class SecondDetailsViewHolder(val mContext: Context) : BaseViewHolder(View.inflate(mContext, R.layout.wiew_holder_second_details, null)) {


    private val avatarIv: SimpleDraweeView = getView(R.id.avatar_iv)
    private val nameTv: TextView = getView(com.mellelor.cq.R.id.name_tv)
    private val timeTv: TextView = getView(com.mellelor.cq.R.id.time_tv)
    private val positionTv: TextView = getView(com.mellelor.cq.R.id.position_tv)
    private val descTv: TextView = getView(R.id.textView3)
    private val tvTitle: TextView = getView(com.mellelor.cq.R.id.tv_title)
    private val tvPrice: TextView = getView(R.id.tv_price)
    private val tvPriceOriginal: TextView = getView(R.id.tv_price_original)
    private val tvNewOld: TextView = getView(R.id.tv_new_old)
    private val recyclerView: RecyclerView = getView(com.mellelor.cq.R.id.recyclerView)
    private val recyclerViewOne: RecyclerView = getView(R.id.recyclerView_one)
    private val mExpressContainer: FrameLayout = getView(R.id.express_container)

    /**
     * Both adapters are created once in init and reused by every bindData call, so moving to
     * another item only swaps their data.
     */
    private var mAdapter: FindAddLabelAdapter? = null
    private var mImageAdapter: FindImageAdapter? = null

    private val TAG = "SecondDetailsViewHolder"

    /**
     * Banner广告
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Holds the first ad from the latest successful load and is replaced each time a load returns
     * ads.
     */
    private var mTTAd: TTNativeExpressAd? = null



    init {
        mAdapter = FindAddLabelAdapter()
        recyclerViewOne.layoutManager = brLayoutManagers(recyclerViewOne)
        recyclerViewOne.adapter = mAdapter

        mImageAdapter = FindImageAdapter()
        recyclerView.adapter = mImageAdapter

        // Collects every loaded image path in adapter order, so position points at the same entry
        // in the list sent as KEY.
        mImageAdapter?.setOnItemClickListener { _, _, position ->
            val arrays = Lists.newArrayList<String>()
            for (image in mImageAdapter?.data!!) {
                arrays.add(image.file_path)
            }
            IntentBuilder.Builder(recyclerView.context, ImageActivity::class.java)
                    .putExtra("KEY", arrays)
                    .putExtra("KEY_DATA", position).startActivity()
        }
        // Runs from the constructor, so the ad is requested once per holder at 600 by 200, not
        // once per bound item.
        loadBannerAd(600,200)
    }

    private fun loadBannerAd(expressWid:Int,expressHei:Int){
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext)
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext)
        // Clears any ad view left in the container before the new request goes out.
        mExpressContainer.removeAllViews()
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_BANNER_CODE_ID")
            .setAdCount(1) //请求广告数量为1
            .setExpressViewAcceptedSize(
                expressWid.toFloat(),
                expressHei.toFloat()
            )
            .build()
        mTTAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                ToastUtils.showShort("load error : $code, $message")
                Log.e(TAG, "load error : $code, $message")
                // On failure the container is emptied, so no earlier ad stays on screen.
                mExpressContainer.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty result keeps the previous mTTAd and leaves the container as cleared
                // above.
                if (ads.size == 0) {
                    return
                }
                mTTAd = ads[0]
                // 30 * 1000 = 30000 ms between slides.
                mTTAd?.setSlideIntervalTime(30 * 1000)
                // Listeners for this ad and the container are bound before render() starts
                // rendering.
                ADUtils.bindAdListener(mContext ,mExpressContainer, mTTAd!!)
                Log.e(TAG, "load success")
                mTTAd?.render()
            }
        })

    }
    /**
     * The adapter keeps a single item click listener, so this replaces the image preview listener
     * set in init.
     */
    fun setOnItemClickListener(listener : BaseQuickAdapter.OnItemClickListener){
        mImageAdapter?.setOnItemClickListener(listener)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(item: SecondListBean.Data) {
        avatarIv.setImageURI(Uri.parse(item.head_img), null)
        nameTv.text = item.nickname
        timeTv.text = item.calculate_time
        descTv.text = item.sechand_desc
        positionTv.text = item.sechand_area
        tvTitle.text = item.sechand_name
        tvPrice.text = item.goods_price
        tvNewOld.text = item.newold
        // Only the original price gets struck through. For example, orig_price 99 becomes "￥99",
        // with the span covering all three characters from 0 to s.length.
        val s = "￥" + item.orig_price
        val span = StrikethroughSpan()
        val spannable = SpannableString(s)
        spannable.setSpan(span, 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvPriceOriginal.text = spannable
        // A null or empty image list hides the grid. Otherwise the grid is shown and its layout is
        // rebuilt for the new count.
        if (item.images != null && item.images?.size ?: 0 > 0) {
            setVisibility(recyclerView, View.VISIBLE)
            setImageAdapter(recyclerView, item.images)
        } else {
            setVisibility(recyclerView, View.GONE)
        }
        // Tags follow the same rule: the chips row is shown only when there is at least one tag.
        if (item.tags != null && item.tags?.size ?: 0 > 0) {
            setVisibility(recyclerViewOne, View.VISIBLE)
            mAdapter?.setNewData(item.tags)
        } else {
            setVisibility(recyclerViewOne, View.GONE)
        }
    }

    /**
     * Writes visibility only when it differs, so a rebind with the same state skips the update.
     */
    private fun setVisibility(view: View, visible: Int) {
        if (view.visibility != visible) {
            view.visibility = visible
        }
    }


    private fun setImageAdapter(recyclerView: RecyclerView, images: List<SecondListBean.Image>?) {
        // The count is stored before setNewData, so convert reads the new value. For example, 4
        // images give size 4 and a two-column grid.
        mImageAdapter?.size = images?.size ?: 0
        val size = images?.size ?: 0
        recyclerView.layoutManager = getItemManager(size, recyclerView.context)
        mImageAdapter?.setNewData(images)
    }

    private fun brLayoutManagers(recyclerview: RecyclerView): RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(recyclerview.context)
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(false).setMaxViewsInRow(8)
                .setGravityResolver { Gravity.LEFT }
                .setOrientation(1)
                .setRowStrategy(2).withLastRow(false).build()
    }

    /**
     * 3 images give three columns, and 2 or 4 give two columns (a 2×2 grid for 4). 0, 1 or 5 and
     * more fall to a single-column list.
     */
    private fun getItemManager(size: Int, context: Context): RecyclerView.LayoutManager {
        return when (size) {
            3 -> {
                GridLayoutManager(context, 3)
            }
            2, 4 -> {
                GridLayoutManager(context, 2)
            }
            else -> {
                LinearLayoutManager(context)
            }
        }
    }

    class FindImageAdapter : BaseQuickAdapter<SecondListBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout) {

        /**
         * Image count that convert reads to choose each cell's size and padding, matching the
         * layout picked in getItemManager.
         */
        var size: Int = 0

        fun setIndex(size: Int) {
            this.size = size
        }

        override fun convert(helper: BaseViewHolder, item: SecondListBean.Image) {
            val iv = helper.getView<SimpleDraweeView>(com.mellelor.cq.R.id.pic_iv)
            when (size) {
                2 -> {
                    iv.setPadding(0, 0, Utils.dip2px(2f), 0)

                    // Half of the screen width after 37 dp is taken off. On a 1080 px screen where
                    // dip2px(37f) returns 111, each square cell is (1080 - 111) / 2 = 484 px,
                    // because integer division drops the remainder.
                    val widthPixels = Utils.getDisplayMetrics(iv.context).widthPixels - Utils.dip2px(37f)
                    val width = widthPixels / 2
                    iv.layoutParams.height = width
                    iv.layoutParams.width = width
                }
                4 -> {
                    // Same square size as two images, with an extra 3 dp top padding that
                    // separates the two rows of the 2×2 grid.
                    iv.setPadding(0, Utils.dip2px(3f), Utils.dip2px(2f), 0)

                    val widthPixels = Utils.getDisplayMetrics(iv.context).widthPixels - Utils.dip2px(37f)
                    val width = widthPixels / 2
                    iv.layoutParams.height = width
                    iv.layoutParams.width = width

                }
                3 -> {
                    // Thirds of the screen width after 35 dp is taken off, giving square cells
                    // with 2 dp right padding.
                    val widthPixels = Utils.getDisplayMetrics(iv.context).widthPixels - Utils.dip2px(35f)
                    val width = widthPixels / 3
                    iv.layoutParams.height = width
                    iv.layoutParams.width = width
                    iv.setPadding(0, 0, Utils.dip2px(2f), 0)
                }
                else -> {
                    // Any other count gets a fixed 160 dp square with no padding, shown in the
                    // single-column list.
                    iv.setPadding(0, 0, 0, 0)
                    iv.layoutParams.height = Utils.dip2px(160f)
                    iv.layoutParams.width = Utils.dip2px(160f)
                }
            }
            iv.setImageURI(Uri.parse(item.file_path), null)
        }

    }

    /**
     * 话题适配器
     */
    private class FindAddLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {
        /**
         * Tags are shown read-only: the delete icon is hidden and the text gets a "#" prefix, so
         * "sale" displays as "#sale".
         */
        override fun convert(helper: BaseViewHolder, item: String?) {
            val labelTv = helper.getView<TextView>(R.id.label_tv)
            val delIv = helper.getView<ImageView>(R.id.del_iv)
            delIv.visibility = View.GONE
            labelTv.setTextColor(ContextCompat.getColor(labelTv.context, R.color.color_333333))
            labelTv.text = "#$item"
        }
    }
}
