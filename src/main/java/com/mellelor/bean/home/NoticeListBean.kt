package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

/**
 * Reply of user/listNote.
 */
class NoticeListBean(val data: List<NoticeDataBean>?) : BaseBean()
