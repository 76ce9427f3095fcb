package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/** Reply to user/uploadMultiPic: one URL per uploaded file, in order. */
class UploadMultiBean(
    val data: List<Data>?
) : BaseBean() {
    class Data(
        val img_url: String
    )
}
