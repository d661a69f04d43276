/*
 * Lets content draw behind a transparent status bar by setting window flags before the base setup
 * runs.
 */
package com.example.myyk.base

import android.graphics.Color
import android.os.Bundle
import android.view.View

/**
 * A BaseActivity drawn under a see-through status bar; its layouts bring their own top bar.
 */
abstract class ImmersionBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN draws under the status bar, and LAYOUT_STABLE keeps the insets fixed
        // when the bars change.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The flags are set before super, so they are in place before the layout is attached.
        super.onCreate(savedInstanceState)
    }
}
