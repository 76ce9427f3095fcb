/*
 * Evaluation screen built on SubmitActivity: it supplies the title, hint and button texts, shows
 * the score row, and blocks submission until a score is set. It then sends pigcms_id, content,
 * score and images through the presenter, and on success returns RESULT_OK and closes.
 */
package com.mellelor.ui.community

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.presenter.community.CommunityPresenter

//评价
class EvaluationActivity : SubmitActivity() {

    private lateinit var mCommunityPresenter: CommunityPresenter
    /**
     * Filled from the required "pigcms_id" extra in onCreate; callers must supply it.
     */
    private var pigcms_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCommunityPresenter = CommunityPresenter(this)
        pigcms_id = intent.getStringExtra("pigcms_id")!!

        findViewById<LinearLayout>(R.id.lay_score).visibility = View.VISIBLE
    }

    override val titleStr: String get() {
        return "评价"
    }

    override val editHintStr: String get() {
        return "评价"
    }

    override val buttonStr: String get() {
        return "提交"
    }

    /**
     * An empty score means no rating was chosen, so a toast is shown and submit is not reached.
     */
    override fun preCondition(): Boolean {
        if(score == "")  {
            ToastUtils.showShort("请先评分！")
            return false
        }
        return true
    }

    override fun submit(content: String, images: String) {
        mCommunityPresenter.comment(pigcms_id , content, score, images)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when{
            url.contains("/appapi.php?c=HouseApi&a=village_comment") -> {
                // The parsed result is not checked; any success answer from the comment URL counts
                // as a success.
                GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
                ToastUtils.showShort("提交成功！")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Only a failed comment request shows the error toast; other failures go only to super.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        url!!.apply {
            when {
                contains("/appapi.php?c=HouseApi&a=village_comment") -> {
                    ToastUtils.showShort("评价出错！")
                }
            }
        }
    }


}
