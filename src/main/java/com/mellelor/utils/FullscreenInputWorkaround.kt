package com.mellelor.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * In a full-screen (transparent status bar) activity, adjustResize does not shrink the content
 * when the soft keyboard opens. This watches the visible area and sizes the content view to it,
 * so the input fields stay above the keyboard.
 */
class FullscreenInputWorkaround private constructor(activity: Activity) {
    private val child: View = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
    private val params = child.layoutParams as FrameLayout.LayoutParams
    private var usableHeightPrevious = 0

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        child.getWindowVisibleDisplayFrame(r)
        val usableHeightNow = r.bottom
        if (usableHeightNow != usableHeightPrevious) {
            val fullHeight = child.rootView.height
            // A difference of more than a quarter of the screen means the keyboard is showing.
            params.height = if (fullHeight - usableHeightNow > fullHeight / 4) usableHeightNow else FrameLayout.LayoutParams.MATCH_PARENT
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            FullscreenInputWorkaround(activity)
        }
    }
}
