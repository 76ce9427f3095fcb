/*
 * Model for order messages, nested the same way: outer bean, then Data, then a list of ListBean
 * entries.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class NewsListOrderBean(val data: Data): BaseBean(){

    data class Data(val list: List<ListBean>)

    /**
     * Unlike the interaction bean, ids and codes here are Int, so msg_type is compared with 2 to 5
     * and order_type with 1 to 4.
     */
    data class ListBean(val create_time: String,  //创建时间
                        val goods_img: String,    //商品图片
                        val msg_desc: String,     //消息内容
                        val msg_id: Int,  //消息id
                        val msg_type: Int,    //消息类型订单状态（2：待发货，3：运输中 ， 4：已完成 ， 5：已评价）
                        val order_id: Int,    //订单id
                        val order_type: Int,  //订单类型（1友站，2淘宝，3京东，4拼多多）
                        val target_id: Int,    //目标ID（订单类型为1时，商品ID）
                        val is_read: Int)  //是否已读
}
