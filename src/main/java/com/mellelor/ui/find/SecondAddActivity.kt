/*
 * Collects a second-hand listing (images, labels, a category, a title, prices, condition,
 * description and location) into one shared AddSecondParameter and posts it through two
 * presenters. onCreate builds the lists, wires the listeners and requests the category list. Every
 * server reply lands in onResultSuccess or onResultFailed and is told apart by URL. Tapping the
 * right toolbar text checks the fields and fills the parameter, then submits. setPublishEnabled
 * gates that tap, and a successful submit closes the screen with RESULT_OK.
 */
package com.mellelor.ui.find

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.AddSecondParameter
import com.mellelor.bean.find.SecondListCateBean
import com.mellelor.bean.my.UploadMultiBean
import com.mellelor.dailog.BottomEditeDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.find.adapter.FindAddImageAdapter
import com.mellelor.ui.find.adapter.FindAddLabelAdapter
import com.mellelor.ui.find.adapter.SecondAddClassifyAdapter
import com.mellelor.utils.LocationUtils
import java.io.File

/**
 * @Description: 发布二手
 */
class SecondAddActivity : BaseActivity() {

    private var mAdapterImage: FindAddImageAdapter? = null
    private var mAdapterLabel: FindAddLabelAdapter? = null
    private var mAdapterClassify: SecondAddClassifyAdapter? = null
    /**
     * Shared listing state, filled by the listeners, getAddress and the category and upload
     * replies. It is created in onCreate and read only when publishing, so every writer before
     * that goes through a null-safe call.
     */
    private var mParameter: AddSecondParameter? = null
    /**
     * Here it is used only for the image upload, while mFindPresenter loads the categories and
     * submits the listing.
     */
    private lateinit var mPresenter: LoginPresenter
    private lateinit var mFindPresenter: FindPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLocation()
        setContentView(R.layout.activity_second_add_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)

        mParameter = AddSecondParameter()
        mPresenter = LoginPresenter(this)
        mFindPresenter = FindPresenter(this)

        setTitle("二手")
        setRightTextView("发布", R.drawable.shape_bg_gray_5)
        setAdapterData()
        setDataListener()

        // The reply arrives in onResultSuccess under the listCate branch, which preselects the
        // first category.
        mFindPresenter.listCateSecond()
    }

    /**
     * Builds the area as the city followed directly by the district, with no separator, so city
     * "A" and district "B" give "AB". A blank part is skipped, and if both are blank the area is
     * an empty string. When no location is held, neither the view nor the parameter changes.
     */
    override fun getAddress() {
        if (LocationUtils.getInstance()?.tencentLocation != null) {
            //城市
            var area = ""
            if (!StringUtils.isTrimEmpty(LocationUtils.getInstance()?.tencentLocation?.city))
                area = LocationUtils.getInstance()?.tencentLocation?.city.toString()

            //区域
            if (!StringUtils.isTrimEmpty(LocationUtils.getInstance()?.tencentLocation?.district))
                area += LocationUtils.getInstance()?.tencentLocation?.district.toString()
            findViewById<TextView>(R.id.position_tv).text = area

            mParameter?.sechand_area = area
        }
    }

    /**
     * Publishing starts disabled. A file path passed under "KEY" in the launching intent becomes
     * the first image and turns publishing on at once.
     */
    private fun setAdapterData() {

        mAdapterImage = FindAddImageAdapter()
        mAdapterLabel = FindAddLabelAdapter()
        mAdapterClassify = SecondAddClassifyAdapter()

        findViewById<RecyclerView>(R.id.classify_rv).layoutManager = brLayoutManager()
        findViewById<RecyclerView>(R.id.classify_rv).adapter = mAdapterClassify
        findViewById<RecyclerView>(R.id.image_list_rv).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.image_list_rv).adapter = mAdapterImage
        findViewById<RecyclerView>(R.id.label_rv).layoutManager = brLayoutManager()
        findViewById<RecyclerView>(R.id.label_rv).adapter = mAdapterLabel

        setPublishEnabled(false)

        if (intent.getStringExtra("KEY") != null) {
            mAdapterImage?.addData(File(intent.getStringExtra("KEY")))
            setPublishEnabled(true)
        }


    }

    /**
     * Makes a new left-aligned chip layout with at most 8 views per row and its own scrolling off.
     * The category and label lists each get a separate instance.
     */
    private fun brLayoutManager(): androidx.recyclerview.widget.RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(this)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.LEFT)
                //whether RecyclerView can scroll. TRUE-scroll, FALSE-not scroll
                .setScrollingEnabled(false)
                //set maximum views count in a particular row
                .setMaxViewsInRow(8)
                //set gravity resolver where you can determine gravity for item in position.
                //This method have priority over previous method
                .setGravityResolver(object : IChildGravityResolver {
                    override fun getItemGravity(position: Int): Int {
                        return Gravity.LEFT
                    }
                })
                //a layoutOrientation of layout manager, could be VERTICAL OR HORIZONTAL
                .setOrientation(1)
                // row strategy for views in completed row
                .setRowStrategy(2)
                // whether strategy is applied to last row
                .withLastRow(false)
                .build()
    }

    private fun setDataListener() {

        // The parameter stores the anonymous choice as 1 or 0.
        findViewById<CheckBox>(R.id.anonymous_cb).setOnCheckedChangeListener { buttonView, isChecked ->
            mParameter?.is_anonymous = if (isChecked) 1 else 0
        }

        // Publish handler. The description and labels are copied first. The title and sale price
        // are then required, and a missing one shows a toast and returns before the button is
        // disabled. The original price and condition are copied without any check, so they may be
        // empty strings.
        findViewById<TextView>(R.id.right_tv).setOnClickListener {

            //描述
            if (mParameter != null) mParameter?.sechand_desc = findViewById<EditText>(R.id.dyna_desc_et).text.toString()

            //标签
            if (mAdapterLabel?.data != null && mAdapterLabel!!.data.isNotEmpty())
                if (mParameter != null)
                    mParameter?.setDynaTag(mAdapterLabel!!.data)

            //标题
            if (findViewById<EditText>(R.id.edt_title).text.toString().isEmpty()) {
                ToastUtils.showLong(this, "标题不能为空")
                return@setOnClickListener
            }
            if (mParameter != null) mParameter?.sechand_name = findViewById<EditText>(R.id.edt_title).text.toString()

            //售价
            if (findViewById<EditText>(R.id.edt_price_sale).text.toString().isEmpty()) {
                ToastUtils.showLong(this, "售价不能为空")
                return@setOnClickListener
            }
            if (mParameter != null) mParameter?.goods_price = findViewById<EditText>(R.id.edt_price_sale).text.toString()

            if (mParameter != null) mParameter?.orig_price = findViewById<EditText>(R.id.edt_price_original).text.toString()

            if (mParameter != null) mParameter?.newold = findViewById<EditText>(R.id.edt_new_old).text.toString()


            // A category is required. The listCate reply presets one, so this toast shows only
            // when that list was empty or has not arrived yet.
            if (!TextUtils.isEmpty(mParameter?.sechand_cate_id)) {
                // Either a description or at least one image is enough. For example, an empty
                // description with two images passes.
                if (TextUtils.isEmpty(mParameter?.sechand_desc) && mAdapterImage!!.data.size <= 0) {
                    ToastUtils.showLong(this, "内容不能为空")
                    return@setOnClickListener
                }
                // With images, publishing is split into two steps. The upload goes first, and
                // addDynamicSecond runs from onResultSuccess once the upload reply arrives.
                // Without images, the listing is submitted straight away. Publishing stays off
                // until a reply fails, so a second tap cannot post the listing twice.
                setPublishEnabled(false)
                if (mAdapterImage?.data != null && mAdapterImage!!.data.size > 0) {
                    mPresenter.uploadMultiPic("user", mAdapterImage!!.data as ArrayList<File>)
                } else {
                    mFindPresenter.addDynamicSecond(mParameter!!)
                }
            } else {
                ToastUtils.showLong(this, "请选择分类")
            }


        }
        // Image child clicks. Deleting removes the item in place and turns publishing back on. The
        // add tile opens the photo picker dialog, and a chosen photo comes back through
        // onPhotoActivityResult.
        mAdapterImage?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.delete_iv -> {
                        adapter!!.data.removeAt(position)
                        adapter.notifyDataSetChanged()
                        mAdapterImage?.data?.size!!
                        setPublishEnabled(true)
                    }
                    R.id.item_add_pic -> {
                        bottomListDialog()
                    }
                }
            }

        }
        // Label child clicks. Deleting removes the label. Tapping a label opens the add dialog
        // only for items of view type 1.
        mAdapterLabel?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.del_iv -> {
                        adapter!!.data.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                    R.id.label_tv -> {
                        if (mAdapterLabel != null && 1 == mAdapterLabel!!.getItemViewType(position))
                            bottomEditDialog()
                    }
                }
            }
        }

        // Tapping a category stores its id in the parameter and marks it as selected in the
        // adapter.
        mAdapterClassify?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val entity = adapter!!.getItem(position)
                if (entity != null && entity is SecondListCateBean.Data) {
                    if (mParameter != null)
                        mParameter?.sechand_cate_id = entity.sechand_cate_id
                    mAdapterClassify?.setSelect(entity)
                }
            }
        })
        // Any edit to the description turns publishing back on, even one that empties the field.
        // The content rules are checked only when the button is tapped.
        findViewById<EditText>(R.id.dyna_desc_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mAdapterImage?.data?.size!!
                setPublishEnabled(true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    /**
     * Dispatches on a substring of the request URL. Each branch deserializes the JSON into its own
     * bean type.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("user/uploadMultiPic")) {


            // Step two of an image listing: the upload reply supplies the stored image data for
            // the parameter before the listing is submitted.
            val fileBean = GsonUtil.getInstance().fromJson(json, UploadMultiBean::class.java)

            if (fileBean?.data?.isNotEmpty() != null) {
                if (mParameter != null)
                    mParameter?.setDynaImages(fileBean?.data)
            }
            // Labels are copied again here because they may have changed between the tap and the
            // upload reply.
            if (null != mAdapterLabel?.data && mAdapterLabel?.data!!.isNotEmpty()) {
                if (mParameter != null)
                    mParameter?.setDynaTag(mAdapterLabel?.data)
            }
            mFindPresenter.addDynamicSecond(mParameter!!)
        } else if (url.contains("secondhand_goods/listCate")) {
            val bean = GsonUtil.getInstance().fromJson(json, SecondListCateBean::class.java)
            // Marks the first category as selected in both the parameter and the list. A user who
            // never taps a category therefore publishes under the first one.
            if (bean?.data != null && bean.data!!.size > 0) {
                val data = bean.data!![0]
                if (mParameter != null)
                    mParameter?.sechand_cate_id = data.sechand_cate_id
                data.select = true
                mAdapterClassify?.replaceData(bean.data)
            }
        } else if (url.contains("secondhand_goods/addSecondhandGoods")) {
            // The server message is shown as a tip, and RESULT_OK tells the caller a listing was
            // added before the screen closes.
            val bean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            showSuccessTips(bean.msg)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Any failed request turns publishing back on, including a failed category load. This is the
     * only way out of the disabled state after a tap.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        setPublishEnabled(true)
    }

    /**
     * 设置底部按钮是否可用
     *
     * @param isEnabled true 发布按钮为绿色
     *                  false 发布按钮为灰色
     */
    private fun setPublishEnabled(isEnabled: Boolean) {
        // Enabled shows white text on a green background. Disabled shows black text on a gray
        // background.
        findViewById<TextView>(R.id.right_tv).isEnabled = isEnabled
        findViewById<TextView>(R.id.right_tv).setTextColor(ContextCompat.getColor(this, if (isEnabled) R.color.white else R.color.black))
        findViewById<TextView>(R.id.right_tv).setBackgroundResource(if (isEnabled) R.drawable.shape_bg_green_5 else R.drawable.shape_bg_gray_5)
    }

    //发布动态图片选择回调
    override fun onPhotoActivityResult(uri: Uri) {
        super.onPhotoActivityResult(uri)
        // The image is added as a File built from the URI path, and publishing turns on.
        mAdapterImage?.addData(File(uri.path))
        setPublishEnabled(true)
    }

    /**
     * 添加标签Dialog
     */
    private fun bottomEditDialog() {
        // Opens the label dialog, with input limited to 10 ems. Empty input is ignored and the
        // dialog stays open. A label equal to an existing one is rejected with a toast. Any other
        // label is appended, and the dialog closes.
        val dialog = BottomEditeDialog(this)
        dialog.setTitleText("添加标签")
        dialog.setHint("添加标签展示你的个性")
        dialog.setRemarks("")
        dialog.setMaxEms(10)
        dialog.setOnClickListener("", object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(dialog.getEditText())) {
                    return
                }
                //判断标签是否存在，不存在add
                if (mAdapterLabel?.data != null && mAdapterLabel?.data!!.indexOf(dialog.getEditText()) != -1) {
                    showToast("该标签已存在")
                    return
                }else {
                    mAdapterLabel?.addData(dialog.getEditText())
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

}
