/*
 * Renders a product card: a name prefixed with a platform logo, an image, a coupon amount, the
 * current price and a struck-through original price. After setShowBig, every later bind gives the
 * image a fixed 127dp square layout, and nothing resets the flag to false.
 */
package com.mellelor.ui.home.adpter

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.home.TBGoods1
import java.text.DecimalFormat

class RebateGoodsAdapter(mContext:Context) :
    BaseQuickAdapter<TBGoods1, BaseViewHolder>(R.layout.adapter_tb_goods) {


    private var showBig = false

    fun setShowBig() {
        showBig = true
    }

    override fun convert(helper: BaseViewHolder, item: TBGoods1) {
        val nameTv = helper.getView<TextView>(com.mellelor.cq.R.id.tv_name)

        // The plain name is set first. setDrawableInTxt below then rewrites the same TextView with
        // the logo followed by the name.
        helper.setText(com.mellelor.cq.R.id.tv_name, item.goods_name)

        val ivGoods = helper.getView<SimpleDraweeView>(R.id.iv_goods)
        ivGoods.setImageURI(Uri.parse(item.goods_img), null)

        // The pattern 0.## drops trailing zeros and keeps at most two decimals: 5.0 gives "5" and
        // 3.456 gives "3.46". A null coupon_amount shows "0".
        val decimalFormat = DecimalFormat("0.##")
        //格式化小数

        helper.setText(R.id.tv_coupons, decimalFormat.format( item.coupon_amount?.toDouble() ?: 0.0)+"元券")

        helper.setText(com.mellelor.cq.R.id.tv_money, "￥" + item.goods_price)

        //中划线字体
        val strike = "￥" + item.orig_price
        val span: StrikethroughSpan = StrikethroughSpan()
        val spn: Spannable = SpannableString(strike)
        // The strikethrough covers the whole string, including the currency sign.
        spn.setSpan(
            span,
            0,
            strike.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        helper.getView<TextView>(R.id.tv_money1).text=spn

        // A tbk_user_type of 0 picks the taobao mipmap, and any other value picks the tianmao one.
        setDrawableInTxt(

            mContext,
            nameTv,
            item.goods_name,
            if (item.tbk_user_type == 0) R.mipmap.taobao else R.mipmap.tianmao,
            ImageSpan.ALIGN_CENTER
        )

        if (showBig) {
            // A new params object replaces the one from the layout, so only the size and the two
            // constraints set here apply.
            val params = ConstraintLayout.LayoutParams(
                SizeUtils.dp2px(127f), SizeUtils.dp2px(127f)
            )
            params.topToTop = ConstraintSet.TOP
            params.leftToLeft = ConstraintSet.LEFT
            ivGoods.layoutParams = params
        }
    }


}
