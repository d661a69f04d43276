// REPLACEMENT for Android-PickerView 4.x (com.bigkoo.pickerview, not served): the choice made in an options picker.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
