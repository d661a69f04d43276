/*
 * Both start forms build the same intent and copy the bundle's extras into it when there is a
 * bundle; the second form starts for a result under the given request code.
 */
package com.example.myyk.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Starts a screen with its extras; a null activity (a detached fragment's) starts nothing.
 */
object StartActivityUtil {
    fun start(activity: Activity?, cls: Class<*>, bundle: Bundle? = null) {
        // The call runs only for a non-null activity, so intent always receives a real Activity.
        activity?.startActivity(intent(activity, cls, bundle))
    }

    fun start(activity: Activity?, cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        activity?.startActivityForResult(intent(activity, cls, bundle), requestCode)
    }

    private fun intent(activity: Activity, cls: Class<*>, bundle: Bundle?): Intent {
        val intent = Intent(activity, cls)
        if (bundle != null) intent.putExtras(bundle)
        return intent
    }
}
