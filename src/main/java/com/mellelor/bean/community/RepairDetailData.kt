package com.mellelor.bean.community

/**
 * bind_id : 0
 * bx_status : 3
 * comment : 一体化轮比潍坊 钢轮不行嘛、、、、
 * comment_pic : (image url)
 * comment_time : 1516249690
 * content : 一体化水电费
 * hf_content : null
 * is_read : 0
 * jd_content : null
 * jd_pic : null
 * msg : null
 * newtype : 1
 * newtype_id : 0
 * phone : null
 * pic : (image url)
 * pigcms_id : 335
 * reply_content :
 * reply_pic :
 * reply_time : 0
 * score : 0
 * status : 3
 * status_time_0 : 1516249490
 * time : 1516249490
 * type : 我要报修
 * uid : 745
 * village_id : 0
 * waste_detail : 当家
 * waste_type : 家啊
 * wid : 3
 * logs : [{"dateline":"1516250907","lid":"1","repair_id":"335","status":"3","status_val":"待检修","uid":"745"},{"content":"送达的v威威威威弗","dateline":"1516250993","lid":"2","repair_id":"335","status":"13","status_val":"已送达","uid":"745"},{"content":"待","dateline":"1516251086","lid":"3","repair_id":"335","status":"14","status_val":"待评价","uid":"745"},{"content":"无","comment":"666","comment_pic":[],"dateline":"1516251660","lid":"4","repair_id":"335","status":"16","status_val":"已评价","uid":"745"}]
 */
class RepairDetailData(
    val bind_id: String,
    val bx_status: String,
    val comment: String,
    val comment_pic: String,
    val comment_time: String,
    val content: String,
    val hf_content: Any,
    val is_read: String,
    val jd_content: Any,
    val jd_pic: Any,
    val logs: List<RepairDetailLog>,
    val msg: String,
    val newtype: String,
    val newtype_id: String,
    val phone: Any,
    val pic: String,
    val pigcms_id: String,
    val reply_content: String,
    val reply_pic: String,
    val reply_time: String,
    val score: String,
    val status: String,
    val status_time_0: String,
    val time: String,
    val type: String,
    val uid: String,
    val village_id: String,
    val waste_detail: String,
    val waste_type: String,
    val wid: String
)
