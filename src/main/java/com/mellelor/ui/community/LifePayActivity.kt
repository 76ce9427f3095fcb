/*
 * Payment screen for one utility type on top of BasePayActivity. It reads the type, title and
 * optional icon from the intent extras. It gives the base class its layout, button ids, amount and
 * type. showInfo fills in the amount due for the chosen type and hides the pay button when nothing
 * is owed.
 */
package com.mellelor.ui.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mellelor.R
import com.mellelor.bean.community.PropertyFeeBean

//缴费
class LifePayActivity : BasePayActivity() {

    /**
     * The default is replaced in onCreate by the required "type" extra.
     */
    private var type = "water"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getStringExtra("type")!!
        val title = intent.getStringExtra("title")
        // A "source" of 0, the default, leaves the layout's own icon in place.
        val resId = intent.getIntExtra("source", 0)

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_title1).text = title
        if (resId > 0) {
            findViewById<ImageView>(R.id.icon).setImageResource(resId)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_life_pay_layout
    }

    override fun getPayId(): Int {
        return com.mellelor.cq.R.id.tv_pay
    }

    override fun getBackId(): Int {
        return com.mellelor.cq.R.id.iv_back
    }

    /**
     * Returns the displayed text, including the "￥" prefix that showInfo writes.
     */
    override fun getPayMoney(): String {
        return findViewById<TextView>(R.id.tv_money).text.toString()
    }

    override fun getPayType(): String {
        return type
    }

    override fun showInfo(info: PropertyFeeBean.Result) {
        info.apply {
            // Qualified so it reads the activity's type inside info.apply; a type other than these
            // three leaves the views unchanged.
            when(this@LifePayActivity.type) {
                "water" -> {
                    findViewById<TextView>(R.id.tv_money).text = StringBuilder().append("￥").append(water_price).toString()
                    // For example, water_price 0 shows "￥0" and hides the pay button.
                    findViewById<TextView>(R.id.tv_pay).visibility = if (water_price > 0) View.VISIBLE else View.GONE
                }
                "electric" -> {
                    findViewById<TextView>(R.id.tv_money).text = StringBuilder().append("￥").append(electric_price).toString()
                    findViewById<TextView>(R.id.tv_pay).visibility = if (electric_price > 0) View.VISIBLE else View.GONE
                }
                "gas" -> {
                    findViewById<TextView>(R.id.tv_money).text = StringBuilder().append("￥").append(gas_price).toString()
                    findViewById<TextView>(R.id.tv_pay).visibility = if (gas_price > 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

}
