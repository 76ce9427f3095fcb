/*
 * Repair-request screen built on SubmitActivity, which supplies the form, the image handling and
 * the upload step. It only sets the texts shown and turns the finished text and image string into
 * an addRepair call with "1" as the third argument. When the repair endpoint answers, it confirms,
 * reports RESULT_OK to the caller and closes.
 */
package com.mellelor.ui.community

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.mellelor.presenter.community.CommunityPresenter

/**
 * 在线报修
 */
class RepairOnlineActivity()  : SubmitActivity() {
    /**
     * Created after super.onCreate, and used only once the user submits, so it is always set by
     * the time submit runs.
     */
    private lateinit var mCommunityPresenter: CommunityPresenter
    override val titleStr: String
    get() = "在线报修"

    override val editHintStr: String
    get() = "问题描述"

    override val buttonStr: String
    get() = "报修"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCommunityPresenter = CommunityPresenter(this)
    }

    override fun submit(content: String, images: String) {
        mCommunityPresenter.addRepair(content, images, "1")
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // super runs first so the parent's image-upload handling still happens; this branch reacts
        // only to the repair endpoint's reply.
        if (url.contains("/appapi.php?c=HouseApi&a=village_my_repair")) {
            //在线报修
            GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            ToastUtils.showShort("提交成功！")
            setResult(RESULT_OK)
            finish()
        }
    }
}
