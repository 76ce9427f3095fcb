/*
 * Shows the utility-payment home screen and decides, from a stored ticket and a stored user
 * record, whether to show the bound-house content or an empty placeholder. onCreate takes one of
 * three paths: with no ticket it shows the empty state; with a ticket but no bound house it
 * requests user info; with a bound house it shows the content and requests the property fee.
 * Network replies return through onResultSuccess, which stores the user JSON, checks the binding
 * again and fills in the house name and number from the fee reply. On returning from
 * MyHouseActivity, onActivityResult requests the fee again.
 */
package com.mellelor.ui.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.StringUtils
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.PropertyFeeBean
import com.mellelor.bean.community.UserInfoBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.utils.MMKVUtils

class LifePayHomeActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mPresenter: CommunityPresenter
    /**
     * Holds the most recent user-info reply parsed in onResultSuccess, and stays null until that
     * reply arrives.
     */
    private var currentBean: UserInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life_pay_home_layout)
        initImmersionBars()
        title = "生活缴费"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay_list).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay_list).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_change).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_water).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_electric).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_gas).setOnClickListener(this)
        mPresenter = CommunityPresenter(this)
        // A ticket that is null, empty or only whitespace sends no request and shows only the
        // empty state.
        if (StringUtils.isTrimEmpty(MMKVUtils.getGXTicket())) {
            bindHouse(false)
        } else {
            if (!isBindHouse()) {
                // The non-null assertion relies on the blank check above. The reply is handled in
                // onResultSuccess, which stores it and then sets the layout.
                mPresenter.getUserInfo(MMKVUtils.getGXTicket()!!)
            } else {
                bindHouse(true)
                mPresenter.getPropertyFee()
            }
        }
    }

    // 是否绑定房屋
    private fun isBindHouse(): Boolean {
        // A house counts as bound only when a user record is stored and both pigcms_id and
        // village_id are neither empty nor "0". For example, pigcms_id "12" with village_id "0"
        // gives false.
        val gxUser = MMKVUtils.getGXUser()
        return if (gxUser != null
            && gxUser.result.pigcms_id != ""
            && gxUser.result.village_id != ""
            && gxUser.result.pigcms_id != "0"
            && gxUser.result.village_id != "0") {
            true
        } else false
    }

    /**
     * Switches between the empty placeholder and the content block, and shows the payment-record
     * link only together with the content.
     */
    private fun bindHouse(isBind: Boolean) {
        if (isBind) {
            findViewById<RelativeLayout>(R.id.lay_empty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lay_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pay_list).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.lay_empty).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lay_content).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pay_list).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
            com.mellelor.cq.R.id.tv_pay_list -> { // 缴费记录
                // Opens the record list with type "water" and showType true, while MineActivity
                // opens the same screen with type "property".
                val intent = Intent(this, PayListActivity::class.java)
                intent.putExtra("type", "water")
                intent.putExtra("showType", true)
                startActivity(intent)
            }
            com.mellelor.cq.R.id.tv_change -> { // 更换房屋
                val intent = Intent(this, MyHouseActivity::class.java)
                // Request code 1 is the one onActivityResult checks, and MyHouseActivity sets
                // RESULT_OK after it saves the chosen house.
                ActivityCompat.startActivityForResult(this, intent, 1, null)
            }
            com.mellelor.cq.R.id.lay_water -> { // 水费
                // The three fee tiles open the same screen and differ only in the type key, title
                // and icon resource passed as extras.
                val intent = Intent(this, LifePayActivity::class.java)
                intent.putExtra("type", "water")
                intent.putExtra("title", "水费")
                intent.putExtra("source", R.mipmap.icon_water)
                startActivity(intent)
            }
            com.mellelor.cq.R.id.lay_electric -> { // 电费
                val intent = Intent(this, LifePayActivity::class.java)
                intent.putExtra("type", "electric")
                intent.putExtra("title", "电费")
                intent.putExtra("source", R.mipmap.icon_electric)
                startActivity(intent)
            }
            com.mellelor.cq.R.id.lay_gas -> { // 燃气费
                val intent = Intent(this, LifePayActivity::class.java)
                intent.putExtra("type", "gas")
                intent.putExtra("title", "燃气费")
                intent.putExtra("source", R.mipmap.icon_gas)
                startActivity(intent)
            }
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Replies are routed by matching the request URL. In this branch, the raw JSON is stored
        // only when result is non-null, so isBindHouse then reads the new record.
        if (url.contains("/appapi.php?c=Login&a=get_user_info")) {
            currentBean = GsonUtil.instance.fromJson(json, UserInfoBean::class.java)
            if (currentBean?.result != null) {
                MMKVUtils.setGXUser(json)
                // The fee is requested only for a bound house, and the visibility then follows the
                // same check.
                if (isBindHouse()) {
                    mPresenter.getPropertyFee()
                }
                bindHouse(isBindHouse())
            }
        } else if (url.contains("/appapi.php?c=HouseApi&a=village_pay")) { // 当前房屋信息
            val result = GsonUtil.getInstance().fromJson(json, PropertyFeeBean::class.java).result
            findViewById<TextView>(R.id.tv_house_name).text = result.village_name
            // The house number is plain concatenation: floor_layer "1", floor_name "A", layer "3"
            // and room "02" give "1A3-02".
            findViewById<TextView>(R.id.tv_house_number).text = result.floor_layer + result.floor_name + result.layer + "-" + result.room
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches request the property fee again, so the header is refreshed after any
        // return, including when the user backs out without choosing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            mPresenter.getPropertyFee()
        } else {
            mPresenter.getPropertyFee()
        }
    }
}
