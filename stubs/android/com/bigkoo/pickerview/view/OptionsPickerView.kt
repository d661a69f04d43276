// REPLACEMENT for Android-PickerView 4.x (com.bigkoo.pickerview, not served): a one-column options picker, shown
// as a list dialog; a tap on an option reports its index.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerView<T>(
    private val context: Context,
    private val title: String?,
    private val listener: OnOptionsSelectListener
) {
    private var items: List<T> = emptyList()

    fun setPicker(options: List<T>) {
        items = options
    }

    fun show() {
        // Labels use only toString(); the library prefers IPickerViewData's getPickerViewText().
        AlertDialog.Builder(context).setTitle(title)
            .setItems(items.map { it.toString() }.toTypedArray()) { _, which -> listener.onOptionsSelect(which, 0, 0, null) }
            .show()
    }
}
