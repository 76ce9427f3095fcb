package com.mellelor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.xiao.library.base.BaseInFragment

/**
 * Fragment base for pages that only name their layout; the view is inflated from it.
 */
abstract class BaseFragment : BaseInFragment() {

    abstract val layout: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout, container, false)
    }
}
