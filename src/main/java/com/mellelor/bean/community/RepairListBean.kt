/*
 * Holds a list of repair records, each a Result whose fields are strings, apart from a few typed
 * Any whose shape is left open. The codes in bx_status, newtype and status are read against the
 * meanings noted beside them.
 */
package com.mellelor.bean.community

/**
 * As a data class, its equals, hashCode and copy use only result, not any state inherited from
 * BaseCodeGXBean.
 */
data class RepairListBean(val result: List<Result>) : BaseCodeGXBean() {
    /**
     * Result is an inner class, so each instance keeps a reference to an enclosing RepairListBean
     * and can be created only through one.
     */
    inner class Result(
            val bind_id: String,
            /** bx_status    1：维修成功 --维修结果 */
            val bx_status: String,
            val comment: String,
            val comment_pic: String,
            val comment_time: String,
            val content: String,
            val hf_content: Any,
            val is_read: String,
            val jd_content: Any,
            val jd_pic: Any,
            val msg: String,
            val newtype: String,//newtype 维修类型 1-水电物业 2-水电产业 3-供电 4-供暖 7主动联系物业
            val newtype_id: String,
            val phone: Any,
            val pic: String,
            val pigcms_id: String,
            val reply_content: String,
            val reply_pic: String,
            val reply_time: String,
            val score: String,
            /** status 3-0：未维修/维修中/已评价 --维修结果 */
            val status: String,
            val status_val: String,
            val time: String,
            val type: String,
            val uid: String,
            val village_id: String,
            val waste_detail: String,
            val waste_type: String,
            val wid: String
    ) {

    }
}
