/*
 * Base screen for paying a property fee, with subclasses supplying the layout, view ids, amount
 * text, pay type and a showInfo renderer. onCreate loads the fee, and a pay click sends the pay
 * type and amount to the presenter. A fee response is handed to showInfo. A payment response
 * stores the order string in orderInfo and starts the payment on a worker thread. The thread posts
 * the payment result to mHandler, which shows a toast and, for every status except "4000", reloads
 * the fee.
 */
package com.mellelor.ui.community

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.xiao.library.utli.GsonUtil
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.PropertyFeeBean
import com.mellelor.bean.community.PropertyFeePay
import com.mellelor.presenter.community.CommunityPresenter

abstract class BasePayActivity : BaseActivity(), View.OnClickListener {

    /**
     * Written by the payment-response branch just before the worker thread starts, then read by
     * payRunnable on that thread.
     */
    private var orderInfo : String ? = ""
    private lateinit var mPresenter : CommunityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        initImmersionBars()

        mPresenter = CommunityPresenter(this)
        // These ids must exist in the layout from getContentView, which is set above; the abstract
        // getters run during onCreate.
        findViewById<View>(getPayId()).setOnClickListener(this)
        findViewById<View>(getBackId()).setOnClickListener(this)
        mPresenter.getPropertyFee()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            getBackId() -> finish()
            getPayId() -> {
                mPresenter.propertyFeePay(getPayType(),getPayMoney().replace("\uffe5",""))
            }
        }
    }

    abstract fun getPayId() : Int

    abstract fun getContentView() : Int

    abstract fun getBackId() : Int

    abstract fun getPayMoney() : String

    abstract fun getPayType() : String

    abstract fun showInfo(result: PropertyFeeBean.Result)

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=village_pay")){
            val bean = GsonUtil.getInstance().fromJson(json, PropertyFeeBean::class.java)
            // The non-null assertion throws if the fee JSON parses to null.
            showInfo(bean!!.result)
        } else if (url.contains("/appapi.php?c=HouseApi&a=aliapp_pay")){
            val pay = GsonUtil.getInstance().fromJson(json, PropertyFeePay::class.java)
            // A payment response without a result starts no payment.
            if (pay?.result != null) {
                orderInfo = pay?.result
                Thread(payRunnable).start()
            }
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
    }

    /**
     * payV2 is a blocking call, so it runs off the main thread, and its result map goes to
     * mHandler as message 1.
     */
    private val payRunnable = Runnable {
        val payTask = PayTask(this)
        val result : Map<String, String> = payTask.payV2(orderInfo, true)
        val msg = Message().apply {
            what = 1
            obj = result
        }
        mHandler.sendMessage(msg)
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so the
     * toasts and the reload run there, not on the payment thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val payResult = msg.obj as Map<String,String>

            // "9000" shows a toast and reloads the fee, "4000" only shows a toast, and any other
            // status, including a missing one, shows a toast and reloads.
            when(payResult["resultStatus"]){
                "9000" ->{
                    ToastUtils.showShort("缴费成功！")
                    mPresenter.getPropertyFee()
                }

                "4000" ->{
                    ToastUtils.showShort("缴费失败，请稍后重试！")
                }

                else -> {
                    ToastUtils.showShort("缴费出现异常，请刷新后再试！")
                    mPresenter.getPropertyFee()
                }
            }
        }
    }
}
