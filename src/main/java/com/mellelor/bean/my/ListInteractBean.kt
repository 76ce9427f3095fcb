/*
 * Model for an interaction-message list: the outer bean wraps Data, whose list holds one ListBean
 * per message, and all three types are needed to reach a single entry.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

// 互动消息bean
class ListInteractBean(val data: Data): BaseBean() {

    data class Data(val list: List<ListBean>)

    /**
     * Here msg_type is a String, so it is compared with "1", "2" or "3" rather than numbers;
     * target_id has no listed meaning when msg_type is 2.
     */
    data class ListBean(val create_time: String,   // 创建时间
                        val dyna_desc: String,     // 动态描述
                        val dyna_id: String,       // 动态ID
                        val head_img: String,      // 头像
                        val msg_desc: String,      // 文字描述
                        val msg_id: String,        // 消息id
                        val msg_type: String,      // 消息类型 （1，评论；2，关注；3，点赞）
                        val nickname: String,  // 互动消息用户名
                        val target_id: String, // 目标ID（消息类型为1时，评论ID；消息类型为3时，点赞ID）
                                                // 是否已读（1，已读；0，未读）
                        val is_read : Int)

}
