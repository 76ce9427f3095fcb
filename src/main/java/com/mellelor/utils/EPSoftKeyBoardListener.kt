/*
 * Reports keyboard show and hide from jumps of more than 200 px in the window's visible height,
 * measured on every global layout pass.
 */
package com.mellelor.utils

import android.app.Activity
import android.graphics.Rect

/** Tells an activity when the soft keyboard opens or closes, from the change of its visible height. */
object EPSoftKeyBoardListener {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
        val root = activity.window.decorView
        // Captured by the listener, so each setListener call keeps its own baseline.
        var visibleHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            when {
                // The first layout only records a baseline. For example, from 1800 a drop to 1000
                // calls keyBoardShow(800) and makes 1000 the baseline, and a return to 1800 calls
                // keyBoardHide(800).
                visibleHeight == 0 -> visibleHeight = height
                visibleHeight - height > 200 -> listener.keyBoardShow(visibleHeight - height).also { visibleHeight = height }
                height - visibleHeight > 200 -> listener.keyBoardHide(height - visibleHeight).also { visibleHeight = height }
            }
        }
    }
}
