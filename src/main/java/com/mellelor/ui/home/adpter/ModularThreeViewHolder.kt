/*
 * Binds one home-screen module made of a grid of category icons, a flash-sale panel with a
 * countdown, and a shopping panel. The icon grid is an inner BaseQuickAdapter filled by bindData,
 * and a tap on an icon goes to the optional ViewClickListener along with the tapped item.
 * setSeckillData fills up to two sale items and up to two shop items, then starts the countdown
 * through showSeckillTime, which runs itself again when one phase ends before the sale's end time.
 * Taps on panels and product images post a sticky HomeFragmentMessage with code 2 and the matching
 * URL on the default EventBus.
 */
package com.mellelor.ui.home.adpter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.mellelor.bean.community.HomeFragmentMessage
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.bean.home.Miaosha
import com.mellelor.bean.home.SeckillBean
import com.mellelor.bean.home.Shop
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.R
import com.mellelor.ui.goods.GoodsClassifyActivity
import com.mellelor.ui.my.MembershipCenterActivity
import com.mellelor.utils.glide.GlideUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * spanCount sets the icon grid's column count, and when it is exactly 3 it also selects the
 * smaller label size.
 */
class ModularThreeViewHolder(val mContext: Context, view: View, spanCount: Int, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
   private val TAG = "ModularThreeViewHolder"
    /** The running countdown; a new one stops it, so a rebound holder shows only its own. */
    private var mCountdown: Disposable? = null
    private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
    private val mAdapter: IconViewHolderAdapter

    private val lay_seckill: ConstraintLayout = view.findViewById(com.mellelor.R.id.lay_seckill)
    private val lay_shopping: ConstraintLayout = view.findViewById(com.mellelor.R.id.lay_shopping)
    private val lay_time: LinearLayout = view.findViewById(com.mellelor.R.id.lay_time)

    private val tv_seckill_time: TextView = view.findViewById(com.mellelor.R.id.tv_seckill_time)
    private val tv_seckill_time_title: TextView = view.findViewById(com.mellelor.R.id.tv_seckill_time_title)
    /**
     * Slots 1 and 2 show the sale list and slots 3 and 4 show the shop list; each slot has an
     * image, a price and a struck-through original price.
     */
    private val iv_seckill1: ImageView = view.findViewById(com.mellelor.R.id.iv_seckill1)
    private val iv_seckill2: ImageView = view.findViewById(com.mellelor.R.id.iv_seckill2)

    private val iv_shopping3: ImageView = view.findViewById(com.mellelor.R.id.iv_shopping3)
    private val iv_shopping4: ImageView = view.findViewById(com.mellelor.R.id.iv_shopping4)

    private val tv_price1: TextView = view.findViewById(com.mellelor.R.id.tv_price1)
    private val tv_price2: TextView = view.findViewById(com.mellelor.R.id.tv_price2)
    private val tv_price3: TextView = view.findViewById(com.mellelor.R.id.tv_price3)
    private val tv_price4: TextView = view.findViewById(com.mellelor.R.id.tv_price4)
    private val tv_price_original1: TextView = view.findViewById(com.mellelor.R.id.tv_price_original1)
    private val tv_price_original2: TextView = view.findViewById(com.mellelor.R.id.tv_price_original2)
    private val tv_price_original3: TextView = view.findViewById(com.mellelor.R.id.tv_price_original3)
    private val tv_price_original4: TextView = view.findViewById(com.mellelor.R.id.tv_price_original4)
    /**
     * Shown in place of the timer when the sale list is empty, or when the countdown finishes
     * after the end time.
     */
    private val tv_seckill_none: TextView = view.findViewById(com.mellelor.R.id.tv_seckill_none)

    init {
        recyclerView.layoutManager= GridLayoutManager(view.context, spanCount)
        mAdapter = IconViewHolderAdapter()
        // The label size is set here once, before any data arrives, so every row the adapter later
        // binds uses it.
        mAdapter.setSmallLabel(spanCount==3)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // An item that resolves to null is not forwarded, and without a listener the tap
                // does nothing.
                if (adapter.getItem(position) != null && mViewClickListener != null) {
                    mViewClickListener?.onClickListener(HomeItemEntity.TYPE_MODULAR, "ICON", adapter.getItem(position))
                }
            }
        })
    }




    /**
     * Only a MutableList replaces the grid's data, and its elements are cast unchecked to AppCate.
     * Any other argument, null included, is ignored and the grid keeps its previous items.
     */
    fun bindData(obj: Any?) {
        if (obj is MutableList<*>) {
            mAdapter.replaceData(obj as MutableList<ListAdCateBean.AppCate>)
        }
    }

    /**
     * "1" opens the goods category screen and "2" opens the membership centre; any other value
     * does nothing.
     */
    private fun openJumpTarget(context: Context, appCateJumpVal: String) {
        if (TextUtils.equals("1", appCateJumpVal)) {
            //商品分类页面
            IntentBuilder.Builder(context, GoodsClassifyActivity::class.java).startActivity()
        } else if (TextUtils.equals("2", appCateJumpVal)) {
            //会员中心
            IntentBuilder.Builder(context, MembershipCenterActivity::class.java).startActivity()
        }
    }



    inner class IconViewHolderAdapter :
        BaseQuickAdapter<ListAdCateBean.AppCate, BaseViewHolder>(com.mellelor.R.layout.adapter_modular_view_holdel) {
        /**
         * Overwritten in init from spanCount, so the default only applies before that call.
         */
        private var smallLabel:Boolean=true

        fun setSmallLabel(smallLabel:Boolean){
             this.smallLabel=smallLabel
        }
        override fun convert(helper: BaseViewHolder, item: ListAdCateBean.AppCate) {
            val iconView: SimpleDraweeView = helper.getView(com.mellelor.R.id.icon_iv)
            val nameTv: TextView = helper.getView(R.id.name_tv)
            nameTv.text = item.app_cate_name
            // 13 is used for three-column grids and 17 for any other column count.
            nameTv.textSize=if (smallLabel) 13F else 17F
            GlideUtils.loadCornerUrl(item.app_cate_img,20,iconView)
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            iconView.scaleType= ImageView.ScaleType.FIT_XY

        }

    }


    /**
     * Splits a millisecond span into hours, minutes and seconds, with whole days taken out and not
     * shown. For example, 90,061,000 ms gives day 1, hour 25−24=1, min 1501−1440−60=1 and s
     * 90061−86400−3600−60=1, so the result is "01:01:01".
     */
    fun getDiffTime(diff: Long):String{
        val day = diff / (24 * 60 * 60 * 1000)
        val hour = (diff / (60 * 60 * 1000) - day * 24)
        val min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60)
        val s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60)
        return "${String.format("%02d", hour)}:${String.format("%02d", min)}:${String.format("%02d", s)}"
    }

    /**
     * Does nothing when the start time is blank, which leaves the previous text and any running
     * countdown as they were.
     */
    fun showSeckillTime(seckillBean:SeckillBean){
        if (!StringUtils.isTrimEmpty(seckillBean.data.miaosha_start_time)) {
            var startTime: Date?
            val calendar: Calendar = Calendar.getInstance()
            // Both times must match this pattern. A parse failure throws here, outside the try
            // below, so the exception reaches the caller.
            val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var hour: String? = null
            var endTime: Date? = null
            var diff=(0).toLong()
            startTime = f.parse(seckillBean.data.miaosha_start_time)
            calendar.time = startTime //init calendar
            // HOUR_OF_DAY runs from 0 to 23, so a start at 20:00:00 gives the title "20点场".
            hour = calendar.get(Calendar.HOUR_OF_DAY).toString()//获取小时
            endTime = f.parse(seckillBean.data.miaosha_end_time)
            // Before the start, the timer counts to the start time. Between start and end, it
            // counts to the end time. After the end, the text is empty and diff stays 0.
            val diffTime: String = when {
                Date().time < startTime!!.time -> {
                    diff = startTime.time - Date().time
                    val diffTime: String = getDiffTime(diff)
                    tv_seckill_time_title.text = "${hour}点场"
                    diffTime
                }
                Date().time >= startTime.time && Date().time<endTime!!.time -> {
                    diff = (endTime!!.time - Date().time)
                    val diffTime: String = getDiffTime(diff)
                    tv_seckill_time_title.text = "距结束"
                    diffTime
                }
                else -> {
                    ""
                }
            }
            tv_seckill_time.text = diffTime
            val finalEndTime = endTime
            try {
                // Any remaining fraction of a second is dropped. A diff of 3,500 ms gives 3 ticks,
                // and the last of them shows 00:00:00.
                val totalSecond=diff/1000
                val finalDiff=diff
                // tick once per second; when done, show the ended state or start the next countdown
             Observable.intervalRange(1, totalSecond, 1, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Long> {
                            override fun onSubscribe(d: Disposable) {
                                mCountdown?.dispose()
                                mCountdown = d
                            }

                            override fun onNext(lSecond: Long) {
                                // Each value is computed from the diff fixed at subscription, not
                                // from the clock. With a diff of 3,000 ms, ticks 1, 2 and 3 show
                                // 00:00:02, 00:00:01 and 00:00:00.
                                val diffTime: String = getDiffTime(finalDiff-lSecond*1000)
                                tv_seckill_time?.text = diffTime
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                                // Compares against the clock again because the countdown may have
                                // been counting toward the start rather than the end.
                                if (Date().time> (finalEndTime!!.time)){
                                    // Uses the same ended-state layout that setSeckillData shows
                                    // for an empty sale list.
                                    lay_seckill.setBackgroundResource(com.mellelor.R.mipmap.seckill_bg_none)
                                    lay_time.visibility=View.GONE
                                    tv_seckill_none.visibility=View.VISIBLE
                                    iv_seckill1.visibility=View.INVISIBLE
                                    tv_price1.visibility=View.INVISIBLE
                                    tv_price_original1.visibility=View.INVISIBLE

                                    iv_seckill2.visibility=View.GONE
                                    tv_price2.visibility=View.GONE
                                    tv_price_original2.visibility=View.GONE
                                }else{
                                    // When a pre-start countdown reaches zero, this run computes
                                    // the time left to the end and switches the title to "距结束",
                                    // which chains the two phases.
                                    showSeckillTime(seckillBean)
                                }
                            }
                        })
            } catch (e: Exception) {
                // Only failures raised while the countdown is being set up reach this catch;
                // errors inside the callbacks are dropped by the empty onError.
                Log.e(TAG,"ERROR")
                LogUtils.e(e.message)
            }
        }
    }

    /**
     * Starts the countdown first, then sets the click targets, and then lays out the two lists.
     * The outer try means that any exception skips everything after the failing step.
     */
    fun setSeckillData(seckillBean: SeckillBean){
        try {
            showSeckillTime(seckillBean)

            lay_seckill.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    val message = HomeFragmentMessage()
                    message.code=2
                    message.sUrl= seckillBean.data.miaosha_cat_url
                    // A sticky post keeps this event for subscribers that register later. The
                    // shopping panel below posts the same code with the shop category URL.
                    EventBus.getDefault().postSticky(message)
                }
            })
            lay_shopping.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    val message = HomeFragmentMessage()
                    message.code=2
                    message.sUrl= seckillBean.data.shop_cat_url
                    EventBus.getDefault().postSticky(message)
                }
            })

            var secList:List<Miaosha>?= seckillBean.data.miaosha_list
            // Slot 1 is made INVISIBLE, so it keeps its space, while slot 2 is made GONE and
            // collapses. The branches below show only the slots that have data.
            iv_seckill1.visibility=View.INVISIBLE
            tv_price1.visibility=View.INVISIBLE
            tv_price_original1.visibility=View.INVISIBLE

            iv_seckill2.visibility=View.GONE
            tv_price2.visibility=View.GONE
            tv_price_original2.visibility=View.GONE
            // An empty or null list switches to the ended background and hides the timer. This can
            // override what the countdown just displayed.
            if (secList==null || secList.isEmpty()){
                tv_seckill_none.visibility=View.VISIBLE
                lay_seckill.setBackgroundResource(com.mellelor.R.mipmap.seckill_bg_none)
                lay_time.visibility=View.GONE
            }else{
                tv_seckill_none.visibility=View.GONE
                lay_time.visibility=View.VISIBLE
                lay_seckill.setBackgroundResource(com.mellelor.R.mipmap.seckill_bg)
                if (!secList.isEmpty()){
                    iv_seckill1.visibility=View.VISIBLE
                    tv_price1.visibility=View.VISIBLE
                    tv_price_original1.visibility=View.VISIBLE

                    val secData=secList.get(0)
                    GlideUtils.loadUrl(secData.cover_pic,iv_seckill1)
                    // The price is concatenated as given after the currency sign, with no number
                    // formatting.
                    tv_price1.setText("￥" + secData.price)
                    setOriginalPrice(tv_price_original1,"￥" + secData.original_price)
                    setGoodsClick(iv_seckill1,secData.goods_url)
                    if (secList.size>1){
                        iv_seckill2.visibility=View.VISIBLE
                        tv_price2.visibility=View.VISIBLE
                        tv_price_original2.visibility=View.VISIBLE
                        val secData=secList.get(1)
                        GlideUtils.loadUrl(secData.cover_pic,iv_seckill2)
                        tv_price2.setText("￥" + secData.price)
                        setOriginalPrice(tv_price_original2,"￥" + secData.original_price)
                        setGoodsClick(iv_seckill2,secData.goods_url)
                    }
                }
            }

            var shopList:List<Shop>?= seckillBean.data.shop_list
            // When shop_list is null, slots 3 and 4 keep whatever visibility, images and listeners
            // an earlier bind left on this recycled holder.
            if (shopList!=null){
                iv_shopping3.visibility=View.GONE
                tv_price3.visibility=View.GONE
                tv_price_original3.visibility=View.GONE

                iv_shopping4.visibility=View.GONE
                tv_price4.visibility=View.GONE
                tv_price_original4.visibility=View.GONE

                // Slot 3 shows the first item. Slot 4 is shown, with its image, prices and click,
                // only when there is a second item.
                if (!shopList.isEmpty()){
                    iv_shopping3.visibility=View.VISIBLE
                    tv_price3.visibility=View.VISIBLE
                    tv_price_original3.visibility=View.VISIBLE

                    val shopData=shopList.get(0)
                    GlideUtils.loadUrl(shopData.cover_pic,iv_shopping3)
                    tv_price3.setText("￥" + shopData.price)
                    setOriginalPrice(tv_price_original3,"￥" + shopData.original_price)
                    setGoodsClick(iv_shopping3,shopData.goods_url)

                    if (shopList.size>1){
                        iv_shopping4.visibility=View.VISIBLE
                        tv_price4.visibility=View.VISIBLE
                        tv_price_original4.visibility=View.VISIBLE
                        val shopData=shopList.get(1)
                        GlideUtils.loadUrl(shopData.cover_pic,iv_shopping4)
                        tv_price4.setText("￥" + shopData.price)
                        setOriginalPrice(tv_price_original4,"￥" + shopData.original_price)
                        setGoodsClick(iv_shopping4,shopData.goods_url)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in the bind, including a start or end time that does not parse, is only
            // logged.
            LogUtils.e(e.message)
        }
    }

    /**
     * Draws a strikethrough over the whole string, currency sign included.
     */
    private fun setOriginalPrice(textView: TextView,original_price:String){
        var sp = SpannableString(original_price)
        val ss: StrikethroughSpan = StrikethroughSpan()
        // The span covers indexes 0 to the string's length, and INCLUSIVE_EXCLUSIVE extends it
        // only to text inserted at the start.
        sp.setSpan(ss, 0, original_price.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView?.text=sp
    }

    /**
     * setOnClickListener replaces any earlier listener, so a rebound slot posts only its new goods
     * URL, as a sticky message with code 2.
     */
    private fun setGoodsClick(view: View,url:String){
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val message = HomeFragmentMessage()
                message.code=2
                message.sUrl=url
                EventBus.getDefault().postSticky(message)
            }

        })
    }
}
