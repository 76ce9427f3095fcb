package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean
import java.io.Serializable

/** Reply of memorandum/calendar: the days of a month that have memos. */
class CalendarBean : BaseBean() {
    val data: List<Day>? = null

    class Day {
        /** "yyyy-MM-dd" */
        val date: String = ""
        val solar_memo: List<SolarMemo> = ArrayList()
    }

    /** One memo; also the row of every memo list and the reply of memorandum/memorandumInfo. */
    class SolarMemo : Serializable {
        var memo_id: String? = null
        var memo_name: String? = null
        var memo_desc: String? = null
        /** "yyyy-MM-dd HH:mm", or "" for a memo without a time. */
        var solarstarttime: String? = null
        var show_solarstarttime: String? = null
        /** "0", "2", "4", "6", "8" (see AddForgetDelActivity). */
        var note_type: String? = null
        var note_type_desc: String? = null
        /** "1": repeats every year. */
        var repeat_num: String? = null
    }
}
