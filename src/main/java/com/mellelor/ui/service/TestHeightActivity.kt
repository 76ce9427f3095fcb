package com.mellelor.ui.service

import android.os.Bundle
import com.mellelor.R
import com.mellelor.base.BaseActivity

/** 身高预测: the tree sets out nothing for this tool beyond its title, so the screen is the titled toolbar with back. */
class TestHeightActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_toolbar)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("身高预测")
    }
}
