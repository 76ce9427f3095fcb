/*
 * Binds repair progress log entries as a vertical timeline, choosing one of seven row layouts from
 * each entry's itemType. convert fills the title, connector lines and relative time that every row
 * shares, then the fields for that type. Rows with pictures pass them to showImage. showImage sets
 * up a nested RecyclerView through getItemManager and FindImageAdapter, and both size the grid
 * from the picture count.
 */
package com.mellelor.ui.community.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.community.RepairDetailLog
import com.mellelor.ui.ImageActivity
import com.mellelor.utils.glide.GlideUtils
import java.util.Date

class RepairDetailAdapter() : BaseMultiItemQuickAdapter<RepairDetailLog,BaseViewHolder>(Lists.newArrayList()) {

    private var layouts : SparseArray<Int>? = null
    /**
     * Values of RepairDetailLog.itemType. Each value selects one layout in init and one branch in
     * convert.
     */
    private var TYPE0 = 0
    private val TYPE1 = 1
    private val TYPE2 = 2
    private val TYPE3 = 3
    private val TYPE4 = 4
    private val TYPE5 = 5
    private val TYPE6 = 6

    /**
     * Registers each type value with its layout. An itemType outside 0–6 has no layout here and no
     * branch in convert.
     */
    init {

        addItemType(TYPE0, R.layout.adapter_repair_detail)
        addItemType(TYPE1, R.layout.adapter_repair_detail1)
        addItemType(TYPE2, R.layout.adapter_repair_detail2)
        addItemType(TYPE3, R.layout.adapter_repair_detail3)
        addItemType(TYPE4, R.layout.adapter_repair_detail4)
        addItemType(TYPE5, R.layout.adapter_repair_detail5)
        addItemType(TYPE6, R.layout.adapter_repair_detail6)
    }

    /**
     * Every registered layout must contain tv_title, line_current, line_next and tv_time, because
     * these are read before the type branch for all rows.
     */
    override fun convert(helper: BaseViewHolder,item: RepairDetailLog) {
        helper.setText(com.mellelor.cq.R.id.tv_title,item.status_val)
        val line_current = helper.getView<View>(R.id.line_current)
        val line_next = helper.getView<View>(R.id.line_next)
        val tv_time = helper.getView<TextView>(com.mellelor.cq.R.id.tv_time)
        val bFirst = item.bFirst
        // Both visibility states are set because rows are recycled. Without the else branches, a
        // row reused from the first entry would keep its upper connector hidden.
        if(bFirst) {
            line_current.visibility = View.INVISIBLE
        }else {
            line_current.visibility = View.VISIBLE
        }

        if(item.bLast){
            line_next.visibility = View.INVISIBLE
        }else{
            line_next.visibility = View.VISIBLE
        }

        // dateline holds seconds, and multiplying by 1000 gives the milliseconds Date expects,
        // e.g. "60" becomes 60000 ms. A null dateline gives an empty string. A value that toLong
        // cannot parse throws NumberFormatException here.
        val time = item.dateline?.let {
            TimeUtils.getFriendlyTimeSpanByNow(Date(it.toLong()*1000)) } ?: ""

        tv_time.text = if(time.isEmpty()) ""  else time

        // Types 1 to 3 share the worker name and phone. Types 3 and 5 wrap a single picture field
        // in a one-element list so they can use showImage.
        when(item.itemType){
            TYPE0 -> {
                helper.setText(R.id.tv_describe,item.content)
                showImage(helper, item.picArr)
            }
            TYPE1 -> {
                helper.setText(R.id.tv_person,item.worker?.name)
                helper.setText(com.mellelor.cq.R.id.tv_phone,item.worker?.phone)
            }
            TYPE2 -> {
                helper.setText(R.id.tv_person,item.worker?.name)
                helper.setText(com.mellelor.cq.R.id.tv_phone,item.worker?.phone)
                helper.setText(R.id.tv_describe,item.msg)
            }
            TYPE3 -> {
                helper.setText(R.id.tv_person,item.worker?.name)
                helper.setText(com.mellelor.cq.R.id.tv_phone,item.worker?.phone)
                helper.setText(R.id.tv_describe,item.reply_content)
                // If reply_pic is null or blank, the one-element list fails the first-entry check
                // in showImage and the grid is hidden.
                showImage(helper, listOf(item.reply_pic))
            }
            TYPE4 -> {
                helper.setText(R.id.tv_score,item.score)
                helper.setText(R.id.tv_describe,item.comment)
                showImage(helper, item.comment_pic)
            }
            TYPE5 -> {
                helper.setText(R.id.tv_progress,item.content)
                helper.setText(com.mellelor.cq.R.id.tv_phone,item.worker?.phone)
                showImage(helper, listOf(item.pic))
            }
            TYPE6 -> {
                helper.setText(com.mellelor.cq.R.id.tv_content,item.content)
            }
        }
    }


    /**
     * Shows the grid only when the first URL is non-blank. Later entries are not checked, so a
     * blank first entry hides every picture in the list.
     */
    private fun showImage(helper : BaseViewHolder, list : List<String>?){
        val listRec = helper.getView<RecyclerView>(com.mellelor.cq.R.id.recyclerView)
        if (list == null || list.isEmpty() || StringUtils.isTrimEmpty(list[0])) {
            // Visibility is switched both ways because the holder may be recycled from a row that
            // had pictures. tv_list_title is hidden together with the grid.
            if (listRec.visibility == View.VISIBLE) {
                listRec.visibility = View.GONE
            }

            val title = helper.getView<TextView>(R.id.tv_list_title)
            title?.visibility = View.GONE
            return
        }

        if (listRec.visibility == View.GONE) {
            listRec.visibility = View.VISIBLE
        }

        // A new layout manager and adapter are set on every bind, so a recycled grid always
        // matches the current picture count.
        val layoutManager = getItemManager(list.size, listRec.context)
        listRec.setLayoutManager(layoutManager)
        val imageAdapter = FindImageAdapter(list.size)
        listRec.setAdapter(imageAdapter)
        imageAdapter.replaceData(list)
        // On a tap, the URLs are copied into a new list and sent to ImageActivity as KEY, with the
        // tapped index as KEY_DATA.
        imageAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val copyList = Lists.newArrayList<String>()
            for (url in list) {
                copyList.add(url)
            }
            IntentBuilder.Builder(listRec.context, ImageActivity::class.java)
                .putExtra("KEY", copyList)
                .putExtra("KEY_DATA", position)
                .startActivity()
        })
    }

    /**
     * One picture gives a vertical list, 2 or 4 give two columns, and 3 or more than 4 give three
     * columns. For example, 5 pictures fill one row of 3 and one row of 2. A count of zero never
     * arrives here because showImage returns first.
     */
    private fun getItemManager(size: Int, context: Context): RecyclerView.LayoutManager {
        var layoutManager: RecyclerView.LayoutManager?
        if (size == 3) {
            layoutManager = GridLayoutManager(context, 3)
        } else if (size == 2 || size == 4) {
            layoutManager = GridLayoutManager(context, 2)
        } else if (size > 4) {
            layoutManager = GridLayoutManager(context, 3)
        } else {
            layoutManager = LinearLayoutManager(context)
        }
        return layoutManager
    }

    /**
     * size must be the same count given to getItemManager, so that each cell's width matches the
     * number of columns.
     */
    class FindImageAdapter(var size : Int) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.adapter_find_image_layout
    )
    {
        override fun convert(helper: BaseViewHolder, item: String) {
            val picIv = helper.getView<SimpleDraweeView>(com.mellelor.cq.R.id.pic_iv)

            // Cells are square, with a side equal to the screen width minus dip2px(80f), divided
            // by the column count. For example, a 1080 px screen where dip2px(80f) gives 240
            // yields 280 px cells with 3 columns. Counts of 4 and above also add bottom padding
            // between rows. A single picture keeps the layout's own size and has no padding.
            if(size == 3){
                val windowMetrics = Utils.getDisplayMetrics(picIv.context)
                val height = (windowMetrics.widthPixels - Utils.dip2px(80f))/3
                picIv.setPadding(0,0,Utils.dip2px(2f),0)

                picIv.layoutParams.height = height
                picIv.layoutParams.width = height
            }else if(size == 2){
                picIv.setPadding(0,0,Utils.dip2px(2f),0)
                val windowMetrics = Utils.getDisplayMetrics(picIv.context)
                val height = (windowMetrics.widthPixels - Utils.dip2px(80f))/2

                picIv.layoutParams.height = height
                picIv.layoutParams.width = height
            }else if(size == 4){
                picIv.setPadding(0,0,Utils.dip2px(2f),Utils.dip2px(3f))
                val windowMetrics = Utils.getDisplayMetrics(picIv.context)
                val height = (windowMetrics.widthPixels - Utils.dip2px(80f))/2

                picIv.layoutParams.height = height
                picIv.layoutParams.width = height
            }else if(size > 4){
                picIv.setPadding(0,0,Utils.dip2px(2f),Utils.dip2px(3f))
                val windowMetrics = Utils.getDisplayMetrics(picIv.context)
                val height = (windowMetrics.widthPixels - Utils.dip2px(80f))/3

                picIv.layoutParams.height = height
                picIv.layoutParams.width = height
            }else {
                picIv.setPadding(0,0,0,0)
            }

            GlideUtils.loadUrl(item, picIv)

        }


    }
}
