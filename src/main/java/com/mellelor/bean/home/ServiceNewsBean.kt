/*
 * Wraps a list of ServiceNewsData items in the shared BaseBean response type.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

data class ServiceNewsBean(val data: List<ServiceNewsData>) : BaseBean()
