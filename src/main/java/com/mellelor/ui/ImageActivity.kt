/*
 * Builds a ViewPager whose adapter creates one SimpleDraweeView per URL when a page is needed and
 * removes it when the pager drops that page. A page-change listener keeps the "current/total"
 * label in step, and the start position from the intent is clamped into range before it is
 * applied.
 */
package com.mellelor.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.base.BaseActivity

/**
 * Full-screen pager over the image URLs given under "KEY", opened at position "KEY_DATA".
 * A tap on a picture closes it.
 */
class ImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_layout)
        @Suppress("UNCHECKED_CAST")
        val urls = intent.getSerializableExtra("KEY") as? List<String> ?: emptyList()
        val indexTv = findViewById<TextView>(R.id.index_tv)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = SimpleDraweeView(container.context)
                image.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                image.setImageURI(urls[position])
                image.setOnClickListener { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexTv.text = "${position + 1}/${urls.size}"
            }
        })
        // Clamped to a valid index: with 3 URLs, KEY_DATA 7 opens index 2 and -1 opens index 0.
        // With no URLs the range is 0..0.
        val start = intent.getIntExtra("KEY_DATA", 0).coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = start
        // Set directly, because the listener reports only page changes and not the starting page;
        // with no URLs the label stays empty.
        indexTv.text = if (urls.isEmpty()) "" else "${start + 1}/${urls.size}"
    }
}
