/*
 * Shows the community home screen: with no stored ticket it shows an empty placeholder, with a
 * ticket but no bound house it first fetches user info, and with a bound house it loads the notice
 * list and the property fee. CommunityPresenter sends each request, and the answers come back
 * through onResultSuccess and onResultFailed, which tell them apart by URL substring. The stored
 * ticket and stored user JSON in MMKVUtils are the shared state that decides which path runs.
 * Returning from the house screen with request code 1 triggers a reload.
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
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.HomeNewsBean
import com.mellelor.bean.community.PropertyFeeBean
import com.mellelor.bean.community.UserInfoBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.AfficheListAdapter
import com.mellelor.utils.MMKVUtils

//社区首页
class CommunityHomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate only after the listeners are set; every request and reload goes through
     * it.
     */
    private lateinit var mPresenter: CommunityPresenter
    /**
     * Holds the last parsed user-info response; only onResultSuccess writes it, to check that
     * result is present.
     */
    private var currentBean : UserInfoBean? = null

    private var mAdapter: AfficheListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_home_layout)
        initImmersionBars()

        mAdapter = AfficheListAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
        // A tap opens the notice detail, passing news_id under "KEY"; if no item is found, the
        // extra is null.
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                val item = mAdapter?.getItem(position)
                IntentBuilder.Builder(this@CommunityHomeActivity, AfficheDetailActivity::class.java)
                    .putExtra("KEY",item?.news_id)
                    .startActivity()
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lay_home).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_repair).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_payment).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_notice).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_proposal).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_head).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay_list).setOnClickListener(this)

        // Three paths: a missing or blank ticket shows the empty layout and sends no request; a
        // ticket without a bound house waits for the user-info answer; a bound house shows content
        // and loads both lists at once.
        mPresenter = CommunityPresenter(this)
        if (StringUtils.isTrimEmpty(MMKVUtils.getGXTicket())) {
            bindHouse(false)
        } else if(!isBindHouse()){
            // The non-null assertion holds here because isTrimEmpty is true for null, so this
            // branch only runs with a real ticket.
            mPresenter.getUserInfo(MMKVUtils.getGXTicket()!!)
        } else {
            bindHouse(true)
            mPresenter.getHomeNewsList()
            mPresenter.getPropertyFee()
        }
    }

    /**
     * Counts as bound only when a stored user exists and neither pigcms_id nor village_id is "" or
     * "0"; for example, village_id "0" gives false.
     */
    private fun isBindHouse() : Boolean {
        val gxUser = MMKVUtils.getGXUser()
        if(gxUser == null || gxUser.result.pigcms_id == ""
            || gxUser.result.village_id == ""
            || gxUser.result.pigcms_id == "0"
            || gxUser.result.village_id == "0"){
            return false
        }
        return true
    }

    /**
     * true hides the placeholder and shows the content and head icon; false does the reverse.
     */
    private fun bindHouse(bind : Boolean) {
        if(bind){
            findViewById<RelativeLayout>(R.id.lay_empty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lay_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_head).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.lay_empty).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lay_content).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_head).visibility = View.GONE
        }
    }

    /**
     * lay_home starts with request code 1 so that onActivityResult can reload the news and fee
     * afterwards.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            com.mellelor.cq.R.id.iv_back -> {
                finish()
            }
            com.mellelor.cq.R.id.lay_home -> {
                val intent = Intent(this, MyHouseActivity::class.java)
                ActivityCompat.startActivityForResult(this, intent, 1, null)
            }
            com.mellelor.cq.R.id.tv_repair -> {
                IntentBuilder.Builder(this, RepairOnlineActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv_payment -> {
                IntentBuilder.Builder(this, PropertyFeeActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv_notice -> {
                IntentBuilder.Builder(this, AfficheActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv_proposal -> {
                IntentBuilder.Builder(this, SuggestActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.iv_head -> {
                IntentBuilder.Builder(this, MineActivity::class.java).startActivity()
            }
            com.mellelor.cq.R.id.tv_pay_list -> {
                val intent = Intent(this, PayListActivity::class.java)
                intent.putExtra("type", "property")
                intent.putExtra("showType", false)
                startActivity(intent)
            }
        }
    }

    /**
     * Only the three endpoints below are handled here; any other URL goes only to super.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when{
            url.contains("/appapi.php?c=Login&a=get_user_info") -> {
                currentBean = GsonUtil.getInstance().fromJson(json, UserInfoBean::class.java)

                // Raw JSON is stored only when result is present, and binding is then judged again
                // from the stored copy, so the fetches start only for a bound house.
                if (currentBean?.result != null) {
                    MMKVUtils.setGXUser(json)

                    if(isBindHouse()){
                        mPresenter.getHomeNewsList()
                        mPresenter.getPropertyFee()
                    }

                    // An unbound user with a valid ticket still ends up on the empty layout.
                    bindHouse(isBindHouse())
                }

            }
            url.contains("/appapi.php?c=HouseApi&a=village_note_newslist") -> {
                val bean = GsonUtil.getInstance().fromJson(json, HomeNewsBean::class.java)
                mAdapter?.setNewData(bean.result)
            }
            url.contains("/appapi.php?c=HouseApi&a=village_pay") -> {
                val result = GsonUtil.getInstance().fromJson(json, PropertyFeeBean::class.java).result
                findViewById<TextView>(R.id.tv_house_name).text = result.village_name
                // Joins floor_layer, floor_name and layer, then "-" and room; for example "2",
                // "B", "5", "01" gives "2B5-01".
                findViewById<TextView>(R.id.tv_house_number).text = "${result.floor_layer}${result.floor_name}${result.layer}-${result.room}"
                findViewById<TextView>(R.id.tv_property_money).text = "￥${result.property_price}"
                // A price above zero shows the arrears label; zero or less shows the paid-up
                // label.
                findViewById<TextView>(R.id.tv_property_state).text = if (result.property_price > 0) "已欠费" else "已缴清"
            }
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        when{
            // Only a failed user-info request changes the screen, falling back to the empty
            // layout.
            url != null && url.contains("/appapi.php?c=Login&a=get_user_info") -> {
                bindHouse(false)
            }
        }
    }

    /**
     * An OK result for request 1 reloads both news and fee; any other result, including a cancel,
     * reloads only the fee.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var isNeedUpdate = true
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                isNeedUpdate = false
                mPresenter.getHomeNewsList()
                mPresenter.getPropertyFee()
            }
        }
        if (isNeedUpdate) {
            mPresenter.getPropertyFee()
        }
    }
}
