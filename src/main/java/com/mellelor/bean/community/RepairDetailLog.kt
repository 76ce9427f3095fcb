/*
 * Holds one entry of a repair's log and exposes it as a MultiItemEntity, so a multi-type list
 * adapter can pick a row layout from the entry's numeric status.
 */
package com.mellelor.bean.community

import com.chad.library.adapter.base.entity.MultiItemEntity

class RepairDetailLog : MultiItemEntity {

    override fun getItemType(): Int {

        // Status is parsed on every call, so it must hold digits such as "3"; the empty default
        // throws NumberFormatException.
        return Integer.parseInt(status)
    }

    /**
     * dateline : 1516250907
     * lid : 1
     * repair_id : 335
     * status : 3
     * status_val : 待检修
     * uid : 745
     * content : 送达的v威威威威弗
     * comment : 666
     * comment_pic : []
     */
    var dateline: String = ""
    var lid: String = ""
    var repair_id: String = ""
    var status: String = ""
    var status_val: String = ""
    var content: String = ""
    var comment: String = ""
    var reply_content: String = ""
    var pic: String = ""
    var reply_pic: String = ""
    var msg: String = ""
    var score: String = ""
    var worker: worker? = null
    var comment_pic: List<String>? = null
    var picArr: List<String>? = null
    var bFirst: Boolean = false
    var bLast: Boolean = false
}
