package com.mellelor.bean.goods

class IndexInfoBean {
    /** A banner slide of the shop home. */
    class Slider(val image: String)
}
