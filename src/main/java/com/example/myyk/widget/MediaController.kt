/*
 * Acts as the player's IMediaController inside the layout: the player hands over its control
 * through setMediaPlayer and calls show and hide. While the bar is visible, a runnable reads the
 * player once a second to label the toggle and move the seek bar. Each show restarts a 3-second
 * hide timer and tells the shown listener. A tap on the toggle or a drag of the seek bar acts on
 * the player and then calls show again, so the bar stays up while it is used.
 */
package com.example.myyk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pili.pldroid.player.IMediaController

/**
 * The player's controller bar: play/pause and a seek bar, followed by the views the layout puts inside it.
 * The player shows it (on start, or a tap on the picture); it hides itself 3 s later.
 */
class MediaController(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), IMediaController {
    fun interface OnShownListener {
        fun onShown()
    }

    private var player: IMediaController.MediaPlayerControl? = null
    private var shownListener: OnShownListener? = null
    private val play = TextView(context)
    private val seekBar = SeekBar(context)
    private val autoHide = Runnable { hide() }
    private val update = object : Runnable {
        override fun run() {
            val p = player ?: return
            play.text = if (p.isPlaying) "暂停" else "播放"
            // The seek bar runs from 0 to 1000: at 30000 ms of a 120000 ms video, 30000 * 1000 /
            // 120000 = 250. A duration of 0 or less gives 0.
            seekBar.progress = if (p.duration > 0) (p.currentPosition * 1000 / p.duration).toInt() else 0
            // The loop reposts itself only while the bar is visible, so hide ends it.
            if (isShowing()) postDelayed(this, 1000)
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.GONE
        play.setTextColor(Color.WHITE)
        play.setPadding(24, 16, 24, 16)
        play.setOnClickListener {
            player?.run { if (isPlaying) pause() else start() }
            show()
        }
        seekBar.max = 1000
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar) {
                // The hide timer is dropped while the thumb is dragged, so the bar stays up;
                // onStopTrackingTouch seeks (progress 250 of a 120000 ms video gives 30000 ms) and
                // restarts the timer through show.
                removeCallbacks(autoHide)
            }
            override fun onStopTrackingTouch(bar: SeekBar) {
                player?.run { seekTo(duration * bar.progress / 1000) }
                show()
            }
        })
        addView(play, 0)
        addView(seekBar, 1, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    override fun setMediaPlayer(player: IMediaController.MediaPlayerControl) {
        this.player = player
    }

    override fun show() {
        visibility = View.VISIBLE
        // Any pending update is dropped before one runs at once, so only one once-a-second loop
        // runs however often show is called.
        removeCallbacks(update)
        update.run()
        removeCallbacks(autoHide)
        postDelayed(autoHide, 3000)
        shownListener?.onShown()
    }

    override fun hide() {
        visibility = View.GONE
        removeCallbacks(update)
        removeCallbacks(autoHide)
    }

    override fun isShowing() = visibility == View.VISIBLE

    /** It is laid out in the layout, so it needs no anchor. */
    override fun setAnchorView(view: View?) {}

    fun setOnShownListener(listener: OnShownListener) {
        shownListener = listener
    }
}
