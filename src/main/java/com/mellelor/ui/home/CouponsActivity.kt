/*
 * Hosts two coupon fragments in a ViewPager, a home page and a category page, switched by two
 * radio buttons. Each radio's check listener moves the pager to its own page and colors its own
 * text, and unchecking turns that text back to black.
 */
package com.mellelor.ui.home

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.xiao.library.adapter.FragmentAdapter
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.base.BaseFragment
import com.mellelor.ui.home.fragment.CouponsCateFragment
import com.mellelor.ui.home.fragment.CouponsHomeFragment
import kotlinx.android.synthetic.main.activity_coupons.*

/**
 * 优惠券
 */
class CouponsActivity : BaseActivity() {



    private var preItemNum = 0
    val fragment1: CouponsHomeFragment = CouponsHomeFragment()
    val fragment2: CouponsCateFragment = CouponsCateFragment()
    val fm: FragmentManager = supportFragmentManager
    var active: Fragment = fragment1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupons)
        setToolbarBackDrawable()
        title = "淘宝神券"
        initImmersionBars()
        // List order fixes the page indices: 0 is CouponsHomeFragment and 1 is
        // CouponsCateFragment, matching radio1 and radio2.
        var fragments: MutableList<BaseFragment> = Lists.newArrayList(fragment1, fragment2)
        viewpager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        viewpager.offscreenPageLimit = 2
        // A BitmapDrawable with a null bitmap draws nothing, so the radios show only their text
        // and no default indicator.
        var bitmap:Bitmap? = null
        radio1.buttonDrawable = BitmapDrawable(bitmap)
        radio2.buttonDrawable = BitmapDrawable(bitmap)
        radio1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Jumps straight to the page without a smooth scroll; radio2 does the same for
                // page 1.
                viewpager.setCurrentItem(0,false)
                radio1.setTextColor(ContextCompat.getColor(this@CouponsActivity,R.color.color_ff4545))
            } else {
                radio1.setTextColor(ContextCompat.getColor(this@CouponsActivity,R.color.black))
            }
        }
        radio2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewpager.setCurrentItem(1,false)
                radio2.setTextColor(ContextCompat.getColor(this@CouponsActivity,R.color.color_ff4545))
            } else {
                radio2.setTextColor(ContextCompat.getColor(this@CouponsActivity,R.color.black))
            }
        }
    }

}
