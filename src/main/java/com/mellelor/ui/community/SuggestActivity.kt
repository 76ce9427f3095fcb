/*
 * Complaint-and-suggestion screen on top of SubmitActivity, which handles the form, the images and
 * the upload. It sends the text and image string through the same addRepair call as the repair
 * screen, but with "3" as the third argument. When the repair endpoint answers, it confirms,
 * returns RESULT_OK and closes.
 */
package com.mellelor.ui.community

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.mellelor.presenter.community.CommunityPresenter

class SuggestActivity() : SubmitActivity() {
    private lateinit var mCommunityPresenter: CommunityPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate; submit only runs on a later button tap or upload reply, so it
        // is ready by then.
        mCommunityPresenter = CommunityPresenter(this)
    }
    override fun submit(content: String, images: String) {
        //在线投诉
        mCommunityPresenter.addRepair(content, images, "3")
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Reacts only to the repair endpoint's reply; super has already handled any image-upload
        // reply before this check.
        if (url.contains("/appapi.php?c=HouseApi&a=village_my_repair")) {
            GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            ToastUtils.showShort("提交成功！")
            setResult(RESULT_OK)
            finish()
        }
    }

    override val titleStr: String
        get() = "投诉建议"
    override val editHintStr: String
        get() = "投诉建议"
    override val buttonStr: String
        get() = "提交"
}
