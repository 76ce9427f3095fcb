/*
 * Builds and fills one post detail view: the author's avatar, name, time, place and description,
 * an image grid, a row of tag chips and one banner ad. The constructor wires both inner adapters
 * and starts the ad request, so every new holder sends its own request; bindData can be called
 * again for each item and only swaps data, visibility and the image layout manager. Tapping an
 * image collects every file_path in the image adapter and opens ImageActivity at the tapped
 * position. The image count is pushed to the image adapter before its data, because cell sizes
 * depend on it.
 */
package com.mellelor.ui.find

import android.content.Context
import android.net.Uri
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
import com.mellelor.bean.find.FindListBean
import com.mellelor.ui.ImageActivity
import com.mellelor.utils.ADUtils
import com.mellelor.utils.TTAdManagerHolder

import java.io.Serializable

class FindDetailsViewHolder(val mContext: Context) : BaseViewHolder(View.inflate(mContext, R.layout.wiew_holder_find_details, null)) {
    private val TAG: String = "FindDetailsViewHolder"
    private val avatarIv: SimpleDraweeView = getView(R.id.avatar_iv)
    private val nameTv: TextView = getView(com.mellelor.cq.R.id.name_tv)
    private val timeTv: TextView = getView(com.mellelor.cq.R.id.time_tv)
    private val positionTv: TextView = getView(com.mellelor.cq.R.id.position_tv)
    private val descTv: TextView = getView(R.id.textView3)
    private val recyclerView: RecyclerView = getView(com.mellelor.cq.R.id.recyclerView)
    private val recyclerViewOne: RecyclerView = getView(R.id.recyclerView_one)
    /**
     * The tag adapter is created once in init and refilled by each bindData.
     */
    private val mAdapter: FindAddLabelAdapter
    private var mImageAdapter: FindImageAdapter? = null

    private var mTTAdNative: TTAdNative? = null
    private val mExpressContainer: FrameLayout
    /**
     * This holds the ad from the latest successful load, replaced when a new one arrives.
     */
    private var mTTAd: TTNativeExpressAd? = null

    init {

        mExpressContainer = getView(R.id.express_container)
        mAdapter = FindAddLabelAdapter()
        recyclerViewOne.layoutManager = brLayoutManagers(recyclerViewOne)
        recyclerViewOne.adapter = mAdapter
        mImageAdapter = FindImageAdapter()
        recyclerView.adapter = mImageAdapter
        // The default image click handler copies every file_path, including nulls, into a list and
        // passes it with the clicked index i. setOnItemClickListener below replaces this handler.
        mImageAdapter?.setOnItemClickListener { _, _, i ->
            val list: MutableList<String?> = Lists.newArrayList<String?>()
            val data: List<FindListBean.Image> = mImageAdapter?.data!!
            for (image in data) {
                list.add(image.file_path)
            }
            IntentBuilder.Builder(recyclerView.context, ImageActivity::class.java).putExtra("KEY", list as Serializable).putExtra("KEY_DATA", i).startActivity()
        }
        // A 600 by 200 banner is requested once per holder, not on each bind.
        loadBannerAd(600, 200)
    }

    /**
     * Creates an ad loader, asks for SDK permissions when needed, clears the container and
     * requests one express banner of the given size. Results arrive on the listener, after this
     * method has returned.
     */
    private fun loadBannerAd(expressViewWidth: Int, expressViewHeight: Int) {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext)
        //权限判断 & 创建广告请求参数AdSlot
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext)
        // The container is emptied before the request, so nothing from an earlier ad remains while
        // loading.
        mExpressContainer.removeAllViews()
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth.toFloat(), expressViewHeight.toFloat()) //期望模板广告view的size
                .build()
        mTTAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            // The error is shown, logged with its code and message, and the container is emptied
            // again.
            override fun onError(code: Int, message: String) {
                ToastUtils.showShort("load error : $code, $message")
                Log.e(TAG, "load error : $code, $message")
                mExpressContainer.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty result binds nothing and leaves the container empty.
                if (ads.size == 0) {
                    return
                }
                // Only the first ad is used, which matches setAdCount(1); 30 * 1000 gives an
                // interval value of 30000.
                mTTAd = ads[0]
                mTTAd?.setSlideIntervalTime(30 * 1000)
                // Listeners are bound before render() so the render result callbacks reach
                // ADUtils.
                ADUtils.bindAdListener(mContext, mExpressContainer, mTTAd!!)
                Log.e(TAG, "load success")
                mTTAd?.render()
            }
        })
    }

    /**
     * Replaces the default image click handler set in init; it does not add a second one.
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        mImageAdapter?.setOnItemClickListener(listener)
    }

    /**
     * Every view is rewritten on each call, so a reused holder shows nothing of its previous item.
     */
    fun bindData(item: FindListBean.Data) {
        val uri = Uri.parse(item.head_img)
        avatarIv.setImageURI(uri, null)
        nameTv.text = item.nickname
        timeTv.text = item.calculate_time
        descTv.text = item.dyna_desc
        positionTv.text = item.dyna_area
        // This reads as (size ?: 0) > 0, because elvis binds tighter than >. Null and empty lists
        // both hide the grid.
        if (item.images != null && item.images?.size ?: 0 > 0) {
            setVisibility(recyclerView, View.VISIBLE)
            setImageAdapter(recyclerView, item.images)
        } else {
            setVisibility(recyclerView, View.GONE)
        }
        if (item.tags != null && item.tags?.size ?: 0 > 0) {
            setVisibility(recyclerViewOne, View.VISIBLE)
            mAdapter.setNewData(item.tags)
        } else {
            setVisibility(recyclerViewOne, View.GONE)
        }
    }

    /**
     * Visibility is written only when it differs from the current value.
     */
    private fun setVisibility(view: View, visible: Int) {
        if (view.visibility != visible) view.visibility = visible
    }

    /**
     * The count must reach the image adapter before setNewData, because convert reads it to size
     * each cell. The layout manager is rebuilt on each bind to match that count.
     */
    private fun setImageAdapter(recyclerView: RecyclerView, images: List<FindListBean.Image>?) {
        mImageAdapter?.size = images?.size ?: 0
        val size: Int = images?.size ?: 0
        recyclerView.layoutManager = getItemManager(size, recyclerView.context)
        mImageAdapter?.setNewData(images)
    }

    private fun brLayoutManagers(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(recyclerView.context)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.LEFT)
                //whether RecyclerView can scroll
                .setScrollingEnabled(false)
                //set maximum views count in a particular row
                .setMaxViewsInRow(8)
                //set gravity resolver where you can determine gravity for item in position
                .setGravityResolver { Gravity.CENTER_VERTICAL }
                //change row layout direction
                .setOrientation(1)
                // set strategy for row layouts
                .setRowStrategy(2)
                // whether strategy is applied to last row
                .withLastRow(false) //build layout manager
                .build()
    }

    /**
     * Maps the image count to a layout: 2 or 4 images use two columns (4 becomes 2 by 2), 3 images
     * use three columns, and 1, 5 or more stack in a vertical list.
     */
    private fun getItemManager(size: Int, context: Context): RecyclerView.LayoutManager {
        return when (size) {
            2, 4 -> GridLayoutManager(context, 2)
            3 -> GridLayoutManager(context, 3)
            else -> LinearLayoutManager(context)
        }
    }

    /**
     * Uses the tag layout with its delete icon hidden and a fixed text color. A tag "food" shows
     * as "#food", and a null tag shows as "#null".
     */
    private class FindAddLabelAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {

        override fun convert(helper: BaseViewHolder, item: String?) {
            val labelTv = helper.getView<TextView>(R.id.label_tv)
            val delIv = helper.getView<ImageView>(R.id.del_iv)
            delIv.visibility = View.GONE
            labelTv.setTextColor(ContextCompat.getColor(labelTv.context, R.color.color_333333))
            labelTv.text = "#$item"
        }
    }

    class FindImageAdapter() : BaseQuickAdapter<FindListBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout) {


        /**
         * This is the image count for the current post, set by setImageAdapter or setIndex, and it
         * chooses the cell sizing branch in convert.
         */
        var size: Int = 0

        fun setIndex(size: Int) {
            this.size = size
        }

        override fun convert(helper: BaseViewHolder, item: FindListBean.Image) {
            val picIv: SimpleDraweeView = helper.getView(com.mellelor.cq.R.id.pic_iv)
            when (size) {
                2 -> {
                    picIv.setPadding(0, 0, Utils.dip2px(2f), 0)
                    // This gives square cells from half the screen width minus 37 dp. On a 1080 px
                    // screen where 37 dp is 111 px, each cell is (1080 - 111) / 2 = 484 px.
                    val width = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(37f)) / size
                    picIv.layoutParams.height = width
                    picIv.layoutParams.width = width
                }
                3 -> {
                    // The screen width less 35 dp is shared by three cells. At 105 px for 35 dp on
                    // a 1080 px screen, each cell is (1080 - 105) / 3 = 325 px.
                    val width = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(35f)) / size
                    picIv.layoutParams.height = width
                    picIv.layoutParams.width = width
                    picIv.setPadding(0, 0, Utils.dip2px(2f), 0)
                }
                4 -> {
                    picIv.setPadding(0, Utils.dip2px(3f), Utils.dip2px(2f), 0)
                    // This divides by 2 rather than size, so four images form a 2 by 2 grid with
                    // cells as wide as in the two-image case. The 3 dp top padding separates the
                    // rows.
                    val width = (Utils.getDisplayMetrics(picIv.context).widthPixels - Utils.dip2px(37f)) / 2
                    picIv.layoutParams.height = width
                    picIv.layoutParams.width = width
                }
                else -> {
                    // Padding and the layout's 160dp size are reset so a recycled cell does not
                    // keep them from a 2-, 3- or 4-image layout.
                    picIv.setPadding(0, 0, 0, 0)
                    picIv.layoutParams.height = Utils.dip2px(160f)
                    picIv.layoutParams.width = Utils.dip2px(160f)
                }
            }
            // Each bind loads the image from its file_path, which replaces whatever a recycled
            // cell showed.
            picIv.setImageURI(Uri.parse(item.file_path), null)
        }
    }

}
