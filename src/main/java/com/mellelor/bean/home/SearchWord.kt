/*
 * Wraps a list of SearchWord1 entries in the shared BaseBean response type.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class SearchWord(val data: List<SearchWord1>) : BaseBean()
