/*
 * Lets a page's script open a tapped image in a viewing app.
 */
package com.example.myyk.widget

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.example.myyk.app.MyApplication

/**
 * Called by the page's script when an image is tapped: opens the image in a viewer of the device.
 */
class MJavascriptInterface {
    @JavascriptInterface
    fun openImage(src: String) {
        // The application context is not an activity, so starting the intent from it needs a new
        // task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(src)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MyApplication.getContext().startActivity(intent)
    }
}
