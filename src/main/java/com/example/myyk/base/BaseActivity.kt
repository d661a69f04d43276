package com.example.myyk.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.example.myyk.R

/**
 * A loading dialog: a spinner on a see-through window. show() on a showing one and dismiss() on a hidden
 * one do nothing.
 */
fun loadingDialog(context: Context): Dialog {
    val dialog = Dialog(context)
    dialog.setContentView(ProgressBar(context))
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}

/**
 * Sets the layout of getLayoutId(), then runs initView() once. A layout that includes
 * R.layout.include_toolbar gets its title through setToolBarTitle and its back button.
 */
abstract class BaseActivity : AppCompatActivity() {
    val context: Context
        get() = this

    lateinit var dialog: Dialog

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        dialog = loadingDialog(this)
        findViewById<View>(R.id.toolbar_back)?.setOnClickListener { onBackPressed() }
        initView()
    }

    fun setToolBarTitle(title: String?) {
        findViewById<TextView>(R.id.toolbarTitle)?.text = title
    }

    fun setToolBarTitle(@StringRes titleRes: Int) = setToolBarTitle(getString(titleRes))
}
