/*
 * Models a list of second-hand goods entries on top of BaseBean, where each entry carries seller
 * details, prices, image paths, tags and counters.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class SecondListBean(
    val data: List<Data>
) : BaseBean() {
    /**
     * Only is_upvote and the two totals are var, so they alone can change after construction; all
     * three are held as strings, and recommend_time is typed Any.
     */
    data class Data(
        val calculate_time: String,
        val create_time: String,
        val create_timestamp: Int,
        val goods_price: String,
        val head_img: String,
        val images: List<Image>,
        val is_anonymous: Int,
        val is_recommend: Int,
        var is_upvote: String,
        val newold: String,
        val nickname: String,
        val orig_price: String,
        val recommend_time: Any,
        val sechand_area: String,
        val sechand_cate_name: String,
        var sechand_comment_total: String,
        val sechand_desc: String,
        val sechand_id: Int,
        val sechand_name: String,
        val sechand_tags: String,
        var sechand_upvote_total: String,
        val tags: List<String>,
        val user_id: Int
    )

    data class Image(
        val file_path: String
    )
}
