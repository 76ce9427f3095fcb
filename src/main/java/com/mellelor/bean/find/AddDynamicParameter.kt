package com.mellelor.bean.find

/** Fields of a new post, sent by FindPresenter.addDynamic (dynamic/addDynamic). */
class AddDynamicParameter {
    var dyna_desc: String = ""
    /** image URLs, comma-separated */
    var dyna_images: String = ""
    var dyna_area: String = ""
    /** tags, comma-separated */
    var dyna_tags: String = ""
    /** 0 named, 1 anonymous */
    var is_anonymous: String = "0"
    var dyna_cate_id: String = ""
}
