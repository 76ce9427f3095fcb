/*
 * Collects the fields of a second-hand listing as strings. setDynaImages joins image URLs into
 * sechand_images, and setDynaTag joins tags into sechand_tags, each as one comma-separated value.
 * Each setter rebuilds its field from the start, so a second call replaces the earlier value
 * rather than adding to it.
 */
package com.mellelor.bean.find

import android.text.TextUtils
import com.mellelor.bean.my.UploadMultiBean

class AddSecondParameter {
    var token: String = ""
    var sechand_name: String = ""
    /** 原价 */
    var orig_price: String = ""
    /** 出售价 */
    var goods_price: String = ""
    /** 新旧程度（1-3新=全新 4-6旧=二次转手 7-9废旧=再利用 */
    var newold: String = ""
    var sechand_desc: String = ""
    var sechand_images: String = ""
    var sechand_area: String = ""
    var sechand_tags: String = ""
    var sechand_cate_id: String = ""
    /** 是否匿名 0 非匿名 1 匿名 */
    var is_anonymous: Int = 0

    /**
     * Items with img_url "a" and "b" give "a,b". A null item in the list throws
     * NullPointerException at it!!.
     */
    fun setDynaImages(imageList: List<UploadMultiBean.Data?>?) {
        var builder = StringBuffer()
        // A null or empty list clears the images
        if (imageList != null && imageList.isNotEmpty()){
            imageList!!.forEach { it: UploadMultiBean.Data? ->
                if (TextUtils.isEmpty(builder.toString())){
                    builder.append(it!!.img_url)
                }else{
                    builder.append(","+it!!.img_url)
                }
            }
        }
        sechand_images = builder.toString()
    }


    /**
     * Joins tags the same way as setDynaImages, so ["x","y"] becomes "x,y" and ["x"] becomes "x".
     */
    fun setDynaTag(tagsList: List<String>?) {
        var builder = StringBuffer()
        // A null or empty list clears the tags
        if (tagsList != null && tagsList.isNotEmpty()){
            tagsList!!.forEach {
                if (TextUtils.isEmpty(builder.toString())){
                    builder.append(it)
                }else{
                    builder.append(","+it)
                }
            }
        }
        sechand_tags = builder.toString()
    }
}
