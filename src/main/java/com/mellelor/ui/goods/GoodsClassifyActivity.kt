package com.mellelor.ui.goods

import android.os.Bundle

import com.mellelor.R
import com.mellelor.base.BaseActivity

/**
 * Goods categories; no category source exists in this app, so only the titled screen shows.
 */
class GoodsClassifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_classify_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        setTitle("商品分类")
    }
}
