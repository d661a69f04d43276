/*
 * While Constants.SHOW_FLOAT is 1, puts a small play/pause and close bar at the bottom end of each
 * resumed activity's content, and takes it off when that activity pauses, so at most one bar
 * exists at a time. The playing flag lives in the object, so the toggle shows the same state on
 * every screen. Both buttons post AudioPlayType events. Close also sets SHOW_FLOAT to 0, so no
 * later screen gets the bar.
 */
package com.example.myyk.widget.floatingview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.myyk.R
import com.example.myyk.model.entity.AudioPlayType
import com.example.myyk.util.Constants
import org.greenrobot.eventbus.EventBus

/**
 * The background audio's floating control. While Constants.SHOW_FLOAT is 1 (a course left playing hands its audio
 * to AudioFloatService) it sits over each screen the app resumes: a play/pause toggle and a close, both sent to the
 * service as AudioPlayType events. Registered by MyApplication.
 */
object FloatingView : Application.ActivityLifecycleCallbacks {
    private var playing = true
    private var view: ViewGroup? = null

    override fun onActivityResumed(activity: Activity) {
        if (Constants.SHOW_FLOAT != 1) {
            // While no float is wanted, playing is reset, so the next bar starts with the pause
            // label.
            playing = true
            return
        }
        val bar = LinearLayout(activity)
        bar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
        val toggle = button(bar, if (playing) "暂停" else "播放")
        toggle.setOnClickListener {
            playing = !playing
            toggle.text = if (playing) "暂停" else "播放"
            // The first argument is 1 after a tap that resumes and 0 after one that pauses, and
            // the second is 0; close posts 0 and 1.
            EventBus.getDefault().post(AudioPlayType(if (playing) 1 else 0, 0))
        }
        button(bar, "关闭").setOnClickListener {
            Constants.SHOW_FLOAT = 0
            playing = true
            remove()
            EventBus.getDefault().post(AudioPlayType(0, 1))
        }
        // This is 16 dp in pixels: at density 2 it is 32 px, and the bottom margin is five times
        // that, 160 px.
        val margin = (16 * activity.resources.displayMetrics.density).toInt()
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END)
        params.setMargins(margin, margin, margin, margin * 5)
        activity.findViewById<FrameLayout>(android.R.id.content).addView(bar, params)
        view = bar
    }

    private fun button(bar: LinearLayout, text: String): TextView {
        val button = TextView(bar.context)
        button.text = text
        button.setTextColor(ContextCompat.getColor(bar.context, android.R.color.white))
        val padding = (12 * bar.context.resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding, padding, padding)
        bar.addView(button)
        return button
    }

    private fun remove() {
        // The bar leaves whatever parent it has; if it was already removed, nothing happens.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    override fun onActivityPaused(activity: Activity) = remove()
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
