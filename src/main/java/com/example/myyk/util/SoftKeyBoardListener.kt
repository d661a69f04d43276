/*
 * Watches every global layout of the window's decor view and compares the height of the visible
 * frame with the last height it kept. The first layout only records a height. After that, a drop
 * of more than 200 px reports a show, with the drop as the keyboard height, and a rise of more
 * than 200 px reports a hide. Each report replaces the kept height.
 */
package com.example.myyk.util

import android.app.Activity
import android.graphics.Rect

/**
 * Tells when the soft keyboard opens or closes, from the height the activity's window keeps visible.
 */
class SoftKeyBoardListener private constructor(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
    private var rootViewVisibleHeight = 0

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide()
    }

    init {
        val rootView = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
            } else if (rootViewVisibleHeight - visibleHeight > 200) {
                // Example: with 2000 kept and 1200 now visible, a show is reported with height
                // 800, and 1200 becomes the new baseline.
                listener.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                rootViewVisibleHeight = visibleHeight
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                listener.keyBoardHide()
                rootViewVisibleHeight = visibleHeight
            }
        }
    }

    companion object {
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            // The new instance is not returned; its layout listener, registered on the view tree,
            // keeps it in use.
            SoftKeyBoardListener(activity, listener)
        }
    }
}
