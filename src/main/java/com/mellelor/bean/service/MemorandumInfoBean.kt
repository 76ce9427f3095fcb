/*
 * Carries one memo as data, null when the reply lacks it.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

/** Reply of memorandum/memorandumInfo. */
class MemorandumInfoBean : BaseBean() {
    val data: CalendarBean.SolarMemo? = null
}
