package com.mellelor.ui.home

import android.os.Bundle
import com.mellelor.R
import com.mellelor.base.BaseActivity

/** 安全期: the tree sets out nothing for this tool beyond its title, so the screen is the titled toolbar with back. */
class SafetyPeriodActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_toolbar)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("安全期")
    }
}
