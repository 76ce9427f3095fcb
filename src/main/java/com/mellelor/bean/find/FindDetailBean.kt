package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

/** Reply to dynamic/dynamicDetail: one post, shaped as a list entry. */
class FindDetailBean(val data: FindListBean.Data?) : BaseBean()
