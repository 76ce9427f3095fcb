package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

/**
 * Reply of app_index/listRecommendGoods.
 */
class RecommendGoodsBean(val data: List<DataBean>?) : BaseBean() {

    /**
     * pic_url is a JSON array string of GoodsImagesListBean; the list holder parses it into
     * goods_images_list.
     */
    class DataBean(
        val name: String,
        val price: String,
        val sales: Int,
        val virtual_sales: Int,
        val mch_id: Int,
        val pic_url: String?,
        val goods_url: String?
    ) {
        var goods_images_list: List<GoodsImagesListBean>? = null
    }

    class GoodsImagesListBean(val pic_url: String)
}
