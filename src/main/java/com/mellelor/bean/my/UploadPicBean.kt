package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/** Reply of user/uploadPic: the URL the server keeps the picture under. */
class UploadPicBean : BaseBean() {
    val data: Data? = null

    class Data {
        val img_url: String = ""
    }
}
