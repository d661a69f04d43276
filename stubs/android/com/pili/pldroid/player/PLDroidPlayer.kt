// STAND-IN for PLDroidPlayer 2.x (com.pili.pldroid.player, a vendor jar not on Maven Central): the options,
// controller and listener types the app calls. The player view itself is widget/PLVideoTextureView.kt.
package com.pili.pldroid.player

import android.view.View

/** Player options; the stand-in keeps them (android.media.MediaPlayer has no use for them). */
class AVOptions {
    /**
     * The options are only stored, since setAVOptions ignores them, whereas the real player
     * applies them, such as the prepare timeout.
     */
    val options = HashMap<String, Any>()

    fun setInteger(key: String, value: Int) = options.put(key, value)

    fun setString(key: String, value: String) = options.put(key, value)

    companion object {
        const val KEY_PREPARE_TIMEOUT = "timeout"
        const val KEY_COMP_DRM_KEY = "comp-drm-key"
    }
}

/** A controller the player view shows and hides and that drives the player. */
interface IMediaController {
    fun setMediaPlayer(player: MediaPlayerControl)
    fun show()
    fun hide()
    fun isShowing(): Boolean
    fun setAnchorView(view: View?)

    interface MediaPlayerControl {
        val isPlaying: Boolean
        val currentPosition: Long
        val duration: Long
        fun start()
        fun pause()
        fun seekTo(msec: Long)
    }
}

fun interface PLOnInfoListener {
    fun onInfo(what: Int, extra: Int)
}

fun interface PLOnCompletionListener {
    fun onCompletion()
}

fun interface PLOnErrorListener {
    fun onError(errorCode: Int): Boolean
}

fun interface PLOnSeekCompleteListener {
    fun onSeekComplete()
}
