/*
 * Lists the play speeds as white texts in a column. A tap sets that speed on the video view given
 * by setVideoView, stores the label in Constants.VIDEO_SPEED and hides the panel.
 */
package com.example.myyk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.myyk.util.Constants
import com.pili.pldroid.player.widget.PLVideoTextureView

/** The full-screen settings panel: the play speeds. A tap sets the player's speed and closes the panel. */
class PlayConfigView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var videoView: PLVideoTextureView? = null

    init {
        orientation = VERTICAL
        for (speed in arrayOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x")) addView(TextView(context).apply {
            text = speed
            setTextColor(Color.WHITE)
            setPadding(48, 24, 48, 24)
            setOnClickListener {
                // The label without its last character is the rate: "1.25x" gives 1.25f. With no
                // video view set, only the label is stored.
                videoView?.playSpeed = speed.dropLast(1).toFloat()
                Constants.VIDEO_SPEED = speed
                this@PlayConfigView.visibility = View.GONE
            }
        })
    }

    fun setVideoView(view: PLVideoTextureView) {
        videoView = view
    }
}
