// STAND-IN for PLDroidPlayer's PLVideoTextureView (vendor jar, not on Maven Central): the calls the app makes,
// played by android.media.MediaPlayer on a TextureView. A source it cannot open is reported to the error
// listener, as the real player reports it; a tap on the picture shows or hides the controller.
package com.pili.pldroid.player.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.IMediaController
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.PLOnSeekCompleteListener

class PLVideoTextureView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    IMediaController.MediaPlayerControl {
    private val player = MediaPlayer()
    private var prepared = false
    private var startOnPrepared = false
    private var seekOnPrepared = 0L
    private var buffering: View? = null
    private var controller: IMediaController? = null
    private var onInfo: PLOnInfoListener? = null
    private var onCompletion: PLOnCompletionListener? = null
    private var onError: PLOnErrorListener? = null
    private var onSeekComplete: PLOnSeekCompleteListener? = null

    /** 1.0 is normal speed. */
    var playSpeed = 1f
        set(value) {
            field = value
            if (isPlaying) applySpeed()
        }

    init {
        addView(TextureView(context).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(s: SurfaceTexture, w: Int, h: Int) = player.setSurface(Surface(s))
                override fun onSurfaceTextureSizeChanged(s: SurfaceTexture, w: Int, h: Int) {}
                override fun onSurfaceTextureDestroyed(s: SurfaceTexture): Boolean {
                    player.setSurface(null)
                    return true
                }
                override fun onSurfaceTextureUpdated(s: SurfaceTexture) {}
            }
        })
        player.setOnPreparedListener {
            prepared = true
            buffering?.visibility = GONE
            if (seekOnPrepared > 0) seekTo(seekOnPrepared)
            if (startOnPrepared) start()
        }
        player.setOnCompletionListener {
            controller?.show()
            onCompletion?.onCompletion()
        }
        player.setOnErrorListener { _, what, _ ->
            buffering?.visibility = GONE
            // The code passed on is MediaPlayer's own what value (1 unknown, 100 server died), not
            // one of PLDroid's error codes.
            onError?.onError(what) ?: true
        }
        player.setOnSeekCompleteListener { onSeekComplete?.onSeekComplete() }
        player.setOnInfoListener { _, what, extra ->
            onInfo?.onInfo(what, extra)
            false
        }
        setOnClickListener { controller?.run { if (isShowing()) hide() else show() } }
    }

    fun setVideoPath(path: String?) {
        prepared = false
        seekOnPrepared = 0
        try {
            player.reset()
            player.setDataSource(path)
            player.prepareAsync()
            buffering?.visibility = VISIBLE
        } catch (e: Exception) {
            onError?.onError(-1)
        }
    }

    /** Plays once the source is prepared. */
    override fun start() {
        if (!prepared) {
            startOnPrepared = true
            return
        }
        player.start()
        if (playSpeed != 1f) applySpeed()
        controller?.show()
    }

    override fun pause() {
        startOnPrepared = false
        if (isPlaying) player.pause()
    }

    override fun seekTo(msec: Long) {
        if (prepared) player.seekTo(msec.toInt()) else seekOnPrepared = msec
    }

    override val isPlaying: Boolean
        get() = prepared && player.isPlaying
    override val currentPosition: Long
        get() = if (prepared) player.currentPosition.toLong() else 0
    override val duration: Long
        get() = if (prepared) player.duration.toLong() else 0

    fun stopPlayback() {
        prepared = false
        startOnPrepared = false
        player.reset()
    }

    private fun applySpeed() {
        if (Build.VERSION.SDK_INT >= 23) player.playbackParams = PlaybackParams().setSpeed(playSpeed)
    }

    fun setMediaController(mediaController: IMediaController?) {
        controller?.hide()
        controller = mediaController
        mediaController?.setMediaPlayer(this)
    }

    fun setBufferingIndicator(view: View?) {
        buffering = view
    }

    /** The picture always fills the view here. */
    fun setDisplayAspectRatio(ratio: Int) {}

    /** MediaPlayer takes no such options. */
    fun setAVOptions(options: AVOptions?) {}

    fun setOnInfoListener(listener: PLOnInfoListener) {
        onInfo = listener
    }

    fun setOnCompletionListener(listener: PLOnCompletionListener) {
        onCompletion = listener
    }

    fun setOnErrorListener(listener: PLOnErrorListener) {
        onError = listener
    }

    fun setOnSeekCompleteListener(listener: PLOnSeekCompleteListener) {
        onSeekComplete = listener
    }
}
