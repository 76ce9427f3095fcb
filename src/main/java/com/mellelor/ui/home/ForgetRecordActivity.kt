/*
 * Shows the memo screen, a ViewPager with a list fragment and a calendar fragment switched by two
 * segmented buttons that restyle themselves through highlightButton. A search button and an add
 * button open ForgetSearchActivity and AddForgetDelActivity. setTime passes a year and a month,
 * given as strings, on to the list fragment.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.xiao.library.adapter.FragmentNoTitleAdapter
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.ui.home.fragment.ForgetRecordListFragment
import com.mellelor.ui.home.fragment.ForgetRecordViewFragment
import kotlinx.android.synthetic.main.activity_forget_record_layout.*

class ForgetRecordActivity : BaseActivity() {

    // Held so setTime can reach the list fragment; both fields stay null until onCreate assigns
    // them.
    private var listFragment: ForgetRecordListFragment? = null
    private var viewFragment: ForgetRecordViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_record_layout)
        setToolbarBackDrawable()
        title = "备忘录"

        initImmersionBars()
        // Listeners can be set before the fragments exist because they only touch viewPager when
        // clicked.
        clickListener()

        listFragment = ForgetRecordListFragment.getInstance()
        viewFragment = ForgetRecordViewFragment.getInstance()

        // Order sets the page indices: 0 is the list view and 1 the calendar view, which the
        // button handlers rely on.
        val fragments = Lists.newArrayList(
            ViewPagerBean("列表视图",listFragment),
            ViewPagerBean("日历视图",viewFragment)
        )

        viewPager.adapter = FragmentNoTitleAdapter(supportFragmentManager,fragments)
    }

    private fun clickListener() {
        search_iv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                IntentBuilder.Builder(this@ForgetRecordActivity, ForgetSearchActivity::class.java)
                    .startActivity()
            }
        })



        list_bt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Mode 1 belongs to page 0 and mode 2 to page 1; changing one side without the
                // other leaves the wrong button highlighted.
                highlightButton(1)
                viewPager.setCurrentItem(0,false)
            }
        })

        view_bt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                highlightButton(2)
                viewPager.setCurrentItem(1,false)
            }

        })

        tv_add.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                IntentBuilder.Builder(this@ForgetRecordActivity, AddForgetDelActivity::class.java)
                    .startActivity()
            }

        })
    }

    // Parses both strings with toInt, so "07" gives 7 and a non-numeric value throws
    // NumberFormatException; before onCreate the safe call makes this do nothing.
    fun setTime(year: String, month: String) {
        listFragment?.setTime(year.toInt(),month.toInt())
    }

    fun highlightButton(mode: Int) {
        // Mode 1 gives list_bt the blue left-rounded background and white text, and gives view_bt
        // the gray background and dark text; mode 2 swaps the two styles; any other value changes
        // nothing.
        when (mode) {
            1 -> {
                list_bt.setBackgroundResource(R.drawable.shape_bg_blue_raius_left_5)
                view_bt.setBackgroundResource(R.drawable.shape_bg_gray_white_raius_5)
                list_bt.setTextColor(ContextCompat.getColor(this,R.color.white))
                view_bt.setTextColor(ContextCompat.getColor(this,R.color.color_4D4D4D))
            }
            2 -> {
                list_bt.setBackgroundResource(R.drawable.shape_bg_gray_white_raius_left_5)
                view_bt.setBackgroundResource(R.drawable.shape_bg_blue_raius_right_5)
                list_bt.setTextColor(ContextCompat.getColor(this,R.color.color_4D4D4D))
                view_bt.setTextColor(ContextCompat.getColor(this,R.color.white))

            }
        }
    }
}
