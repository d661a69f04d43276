// REPLACEMENT for Android-PickerView 4.x (com.bigkoo.pickerview, not served): builds a one-column options picker.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var title: String? = null

    fun setTitleText(text: String): OptionsPickerBuilder {
        title = text
        return this
    }

    fun <T> build() = OptionsPickerView<T>(context, title, listener)
}
