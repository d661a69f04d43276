/*
 * Gives each screen the same setup. The subclass supplies the layout, and the base adds a spinner
 * dialog and wires the back button and title of an included toolbar. onCreate runs these steps in
 * a fixed order, so initView finds the views and the dialog ready.
 */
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
    // The spinner is the whole content view, so no message text is shown.
    dialog.setContentView(ProgressBar(context))
    // A transparent window background hides the default dialog frame, so only the spinner appears.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Taps outside do not close it. The back key still cancels it, because the Dialog stays
    // cancelable by default.
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}

/**
 * Sets the layout of getLayoutId(), then runs initView() once. A layout that includes
 * R.layout.include_toolbar (as `<include android:id="@+id/rl_toolbar" layout="@layout/include_toolbar"/>` where
 * the screen needs rl_toolbar) gets its title through setToolBarTitle and its back button.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Returns the activity itself, for code that is written against a plain Context.
     */
    val context: Context
        get() = this

    /**
     * Created in onCreate before initView runs; reading it any earlier throws.
     */
    lateinit var dialog: Dialog

    /** Title and subtitle of the included toolbar (synthetic accessors do not see into an include). */
    val toolbarTitle: TextView
        get() = findViewById(R.id.toolbarTitle)
    /**
     * Looked up again on every read, like toolbarTitle. Nothing is cached.
     */
    val subTitle: TextView
        get() = findViewById(R.id.subTitle)

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, so the toolbar lookup and initView both find their views.
        setContentView(getLayoutId())
        dialog = loadingDialog(this)
        // findViewById returns null when the layout has no toolbar_back, and then no back handler
        // is set.
        findViewById<View>(R.id.toolbar_back)?.setOnClickListener { onBackPressed() }
        // Runs last, so subclasses start with the layout, the dialog and the back button in place.
        initView()
    }

    fun setToolBarTitle(title: String?) {
        // Does nothing when the layout has no toolbarTitle view.
        findViewById<TextView>(R.id.toolbarTitle)?.text = title
    }

    /**
     * Resolves the string resource and then goes through the String overload.
     */
    fun setToolBarTitle(@StringRes titleRes: Int) = setToolBarTitle(getString(titleRes))
}
