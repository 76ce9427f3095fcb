/*
 * Wraps a single ServiceNewsData as the data payload on top of BaseBean.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

data class ServiceNewsDetailBean(
    val data: ServiceNewsData
) : BaseBean()
