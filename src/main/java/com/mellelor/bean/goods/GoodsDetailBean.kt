/*
 * Wrapper whose only member is GoodsImage, one image string.
 */
package com.mellelor.bean.goods

class GoodsDetailBean {
    class GoodsImage(val image: String)
}
