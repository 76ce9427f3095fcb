package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean
import java.io.Serializable

/** Reply of memorandum/calendar: a month's memos by day ("yyyy-MM-dd" -> memos of that day). */
class CalendarBean : BaseBean() {
    val data: Map<String, List<SolarMemo>>? = null

    /** One memo; also the row of every memo list and the reply of memorandum/memorandumInfo. */
    class SolarMemo : Serializable {
        var memo_id: String? = null
        var memo_name: String? = null
        var memo_desc: String? = null
        /** "yyyy-MM-dd", or "" for a memo without a time. */
        var solarstarttime: String? = null
        var show_solarstarttime: String? = null
        /** "0", "2", "4", "6", "8" (see AddForgetDelActivity). */
        var note_type: String? = null
        var note_type_desc: String? = null
        /** "1": repeats every year. */
        var repeat_num: String? = null
    }
}
