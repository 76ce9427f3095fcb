/*
 * Base screen for a text-plus-images submission form: subclasses supply the title, hint and button
 * texts and a submit action, and this class does the rest. Picked photos go into a grid adapter as
 * File objects, capped at 8, with a tip line showing how many slots are left. Tapping the button
 * checks preCondition and the text. If any images were picked, it uploads them first, and the
 * upload reply turns them into a "|"-joined URL string. Only then is submit called. With no
 * images, submit is called at once. Star taps store a 1 to 5 score for subclasses to use.
 */
package com.mellelor.ui.community

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.community.FileUploadBean
import com.mellelor.presenter.community.CommunityPresenter
import com.mellelor.ui.community.adapter.SubmitAddImageAdapter
import kotlinx.android.synthetic.main.activity_submit_layout.*
import java.io.File

abstract class SubmitActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set by the star taps to "1" through "5" and left "" until one is tapped; it is not read
     * here, only exposed to subclasses.
     */
    protected var score: String = ""
    private lateinit var mPresenter: CommunityPresenter
    /**
     * Holds the picked images as File objects in the order they were added; its list size drives
     * both the 8-image cap and the tip text.
     */
    private var mAdapterImage: SubmitAddImageAdapter? = null
    /**
     * The "|"-joined image URLs from the last upload reply, passed to submit; it stays "" when
     * nothing has been uploaded.
     */
    private var images: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_layout)
        initImmersionBars()
        mPresenter = CommunityPresenter(this)
        mAdapterImage = SubmitAddImageAdapter()
        // Four images per row in the picker grid.
        image_list_rv.layoutManager = GridLayoutManager(this, 4)

        image_list_rv.adapter = mAdapterImage

        // The abstract texts are read during super.onCreate, before a subclass's own onCreate body
        // runs, so their getters must not rely on anything the subclass sets there.
        tv_title.text = titleStr
        edt_content.hint = editHintStr
        tv_button.text = buttonStr
        iv_back.setOnClickListener(this)
        tv_button.setOnClickListener(this)
        star1.setOnClickListener(this)
        star2.setOnClickListener(this)
        star3.setOnClickListener(this)
        star4.setOnClickListener(this)
        star5.setOnClickListener(this)

        mAdapterImage?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.delete_iv -> {
                        // The item is removed first and the whole list refreshed, then surplus
                        // recounts, so the tip matches the remaining images.
                        adapter.data.removeAt(i)
                        adapter.notifyDataSetChanged()
                        surplus()
                    }
                    R.id.item_add_pic -> {
                        // 最多 8 张图片
                        if (null != mAdapterImage&&mAdapterImage?.data!=null&&mAdapterImage!!.data.size >= 8) {
                            return
                        }
                        bottomListDialog()
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.mellelor.cq.R.id.iv_back -> finish()
            com.mellelor.cq.R.id.tv_button -> {
                // Checks run in order: the subclass's preCondition, then non-empty text; any
                // failure stops before anything is sent.
                if (!preCondition()) return
                if (edt_content.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入" + edt_content.hint)
                    return
                }
                if (mAdapterImage?.data == null && mAdapterImage?.data!!.size <= 0) {
                    ToastUtils.showLong("内容不能为空")
                    return
                }
                // With images, the upload is sent and submit is deferred until onResultSuccess
                // sees the upload reply; without images, submit runs now with the current images
                // string.
                if (null != mAdapterImage && null != mAdapterImage?.data && mAdapterImage!!.data.size > 0) {
                    mPresenter.uploadMultiPic(mAdapterImage!!.data as ArrayList<File>)  //上传图片
                } else {
                    submit(edt_content.text.toString(), images)
                }
            }
            // Each star sets score to its own number and shows icon_five_star1 on itself and every
            // star before it, icon_five_star2 on the rest; for example star3 gives score "3" with
            // stars 1 to 3 filled.
            com.mellelor.cq.R.id.star1 -> {
                score = "1"
                star1.setImageResource(R.mipmap.icon_five_star1)
                star2.setImageResource(R.mipmap.icon_five_star2)
                star3.setImageResource(R.mipmap.icon_five_star2)
                star4.setImageResource(R.mipmap.icon_five_star2)
                star5.setImageResource(R.mipmap.icon_five_star2)
            }
            com.mellelor.cq.R.id.star2 -> {
                score = "2"
                star1.setImageResource(R.mipmap.icon_five_star1)
                star2.setImageResource(R.mipmap.icon_five_star1)
                star3.setImageResource(R.mipmap.icon_five_star2)
                star4.setImageResource(R.mipmap.icon_five_star2)
                star5.setImageResource(R.mipmap.icon_five_star2)
            }
            com.mellelor.cq.R.id.star3 -> {
                score = "3"
                star1.setImageResource(R.mipmap.icon_five_star1)
                star2.setImageResource(R.mipmap.icon_five_star1)
                star3.setImageResource(R.mipmap.icon_five_star1)
                star4.setImageResource(R.mipmap.icon_five_star2)
                star5.setImageResource(R.mipmap.icon_five_star2)
            }
            com.mellelor.cq.R.id.star4 -> {
                score = "4"
                star1.setImageResource(R.mipmap.icon_five_star1)
                star2.setImageResource(R.mipmap.icon_five_star1)
                star3.setImageResource(R.mipmap.icon_five_star1)
                star4.setImageResource(R.mipmap.icon_five_star1)
                star5.setImageResource(R.mipmap.icon_five_star2)
            }
            com.mellelor.cq.R.id.star5 -> {
                score = "5"
                star1.setImageResource(R.mipmap.icon_five_star1)
                star2.setImageResource(R.mipmap.icon_five_star1)
                star3.setImageResource(R.mipmap.icon_five_star1)
                star4.setImageResource(R.mipmap.icon_five_star1)
                star5.setImageResource(R.mipmap.icon_five_star1)
            }
        }
    }

    override fun onPhotoActivityResult(uri: Uri) {
        super.onPhotoActivityResult(uri)
        // The picked photo is stored as a File built from the URI's path, then the tip is
        // refreshed.
        mAdapterImage?.addData(File(uri.path))
        surplus()
    }

    private fun surplus() {
        val size = mAdapterImage?.data?.size
        if (size != null && size >= 0&&mAdapterImage?.data!=null) {
            // For example, with 3 images the tip reads that 5 more may be added and 3 are already
            // added.
            tv_tip.text = "还可上传" + (8 - size) + "张图片，已上传" + size + "张(非必填)"
        }
    }

    /**
     * 提交文字内容和图片地址
     */
    abstract fun submit(content: String, images: String)

    /**
     * 提交前的校验，默认通过
     */
    open fun preCondition(): Boolean {
        return true
    }


    /**
     * 标题
     */
    abstract val titleStr: String
    /**
     * 输入框提示
     */
    abstract val editHintStr: String

    abstract val buttonStr:String


    /**
     * Upload replies feed the actual submission: the returned URLs become the images string, then
     * submit sends the text with it.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/appapi.php?c=HouseApi&a=image_house_multi")) {
            var data : FileUploadBean? = GsonUtil.getInstance().fromJson(json, FileUploadBean::class.java)
            // If the reply has no result list, images keeps its earlier value and submit still
            // runs.
            data?.result?.let { setDynaImages(it) }
            submit(edt_content.text.toString(),images)
        }
    }

    /**
     * On a failed upload only a toast and a log entry happen; submit is not called, so the user
     * can tap the button again.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        if (url != null && url.contains("/appapi.php?c=HouseApi&a=image_house_multi")) {
            ToastUtils.showShort("上传失败！")
            LogUtils.e(json);
        }
    }

    // 多张图片地址以 "|" 拼接
    private fun setDynaImages(list: List<FileUploadBean.Result>) {
        // Each URL after the first gets a "|" prefix; for example the paths a, b and c become
        // "a|b|c".
        val sb = StringBuffer()
        for (processImgBean in list!!) {
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(processImgBean.imageUrl_path)
            } else {
                sb.append("|" + processImgBean.imageUrl_path)
            }
        }
        images = sb.toString()
    }
}
