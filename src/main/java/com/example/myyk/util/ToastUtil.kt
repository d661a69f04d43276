/*
 * Shows msg as a short toast in the given context, at once, on each call.
 */
package com.example.myyk.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun showShortToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
