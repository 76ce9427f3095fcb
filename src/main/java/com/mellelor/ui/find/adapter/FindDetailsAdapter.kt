/*
 * Fills one comment row from a comment record: avatar from the head_img URI, then nickname,
 * creation time and comment text.
 */
package com.mellelor.ui.find.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.find.ListCommentBean

/** Comment rows under a post or a second-hand item: avatar, name, time and text. */
class FindDetailsAdapter : BaseQuickAdapter<ListCommentBean.Data, BaseViewHolder>(R.layout.adapter_find_details_layout) {

    override fun convert(helper: BaseViewHolder, item: ListCommentBean.Data) {
        helper.getView<SimpleDraweeView>(R.id.avatar_iv).setImageURI(Uri.parse(item.head_img), null)
        // name_tv and time_tv come from the com.mellelor.cq resource class, while textView3 comes
        // from the app's own R.
        helper.setText(com.mellelor.cq.R.id.name_tv, item.nickname)
                .setText(com.mellelor.cq.R.id.time_tv, item.create_time)
                .setText(R.id.textView3, item.eval_desc)
    }
}
