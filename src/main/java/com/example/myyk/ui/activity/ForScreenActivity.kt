/*
 * Casts one video, named in the intent extras, to a DLNA renderer picked from a searched device
 * list, and then offers remote play, pause, stop, seek and volume controls. Picking a device in
 * DeviceAdapter calls onItemSelected, which stores mDevice and starts the cast. The cast success
 * callback then starts two repeating main-thread handlers, which poll the position every second
 * and the volume every three seconds. It also seeks to the start position and swaps the search
 * panel for the control panel. Play and pause callbacks keep videoState and the play icon in step,
 * and stop or onDestroy cancels the polling.
 */
package com.example.myyk.ui.activity

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.cast.dlna.dmc.DLNACastManager
import com.android.cast.dlna.dmc.control.ICastInterface
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import com.example.myyk.ui.dlna.CastObject
import com.example.myyk.ui.dlna.DeviceAdapter
import com.example.myyk.util.NetWorkUtil

import kotlinx.android.synthetic.main.activity_for_screen.*

import org.fourthline.cling.model.meta.Device

class ForScreenActivity : BaseActivity(), DeviceAdapter.OnItemSelectedListener {

    private var screenPath = ""
    private var name = ""
    private var adapter: DeviceAdapter? = null
    private var mDevice: Device<*, *, *>? = null
    private var firstPosition = 0L
    private var videoState = 1//1是暂停状态 0是播放状态
    /**
     * Track length in milliseconds, refreshed by the position poll; it stays 0 until a poll
     * reports a non-zero duration.
     */
    private var mDurationMillSeconds: Long = 0L
    private var maxVoice: Int = 0
    /**
     * Last volume reported by the renderer, stepped locally by the volume buttons and overwritten
     * again by the next volume poll.
     */
    private var voiceNum: Int = 0

    /**
     * Repeats a runnable on the main looper: each delivered message runs it and re-posts itself
     * after duration, so the loop lasts until stop removes the pending message; start clears any
     * pending message first, so a second start does not run two loops.
     */
    private class CircleMessageHandler(private val duration: Long, private val runnable: Runnable) : Handler(Looper.getMainLooper()) {
        companion object {
            private const val MSG = 101
        }

        override fun handleMessage(msg: Message) {
            runnable.run()
            // 延迟 duration 再执行一次
            sendEmptyMessageDelayed(MSG, duration)
        }

        fun start(delay: Long) {
            // 停止已有的
            stop()
            sendEmptyMessageDelayed(MSG, delay)
        }

        fun stop() {
            removeMessages(MSG)
        }
    }

    override fun onStart() {
        super.onStart()
        // The cast service is bound and a device search started each time the screen becomes
        // visible; onStop unbinds it.
        DLNACastManager.getInstance().bindCastService(context)
        DLNACastManager.getInstance().search(null, 60)
    }

    override fun onStop() {
        super.onStop()
        DLNACastManager.getInstance().unbindCastService(context)
    }

    /**
     * Maps the renderer position to a percentage, e.g. 30 s elapsed of 120 s gives 30*100/120 =
     * 25; a zero duration would divide by zero, so progress is set to 0 instead.
     */
    private val mPositionRunnable = Runnable {
        if (mDevice == null) {
            return@Runnable
        }
        DLNACastManager.getInstance().getPositionInfo(mDevice) { info, _ ->
            info?.run {
                if (trackDurationSeconds != 0L) {
                    mDurationMillSeconds = trackDurationSeconds * 1000
                    ctrl_seek_position.progress = (trackElapsedSeconds * 100 / trackDurationSeconds).toInt()
                } else {
                    ctrl_seek_position.progress = 0
                }
            }
        }
    }

    /**
     * Copies the renderer volume into voiceNum and the volume bar, so the plus and minus buttons
     * step from the device's current level.
     */
    private val mVolumeRunnable = Runnable {
        if (mDevice == null) {
            return@Runnable
        }
        DLNACastManager.getInstance().getVolumeInfo(mDevice) { volume, _ ->
            volume?.run {
                voiceNum = this
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                maxVoice = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                ctrl_seek_volume.progress = this
            }
        }
    }

    /**
     * These must follow the runnables they wrap, since property initializers run top to bottom.
     */
    private val mPositionMsgHandler = CircleMessageHandler(1000, mPositionRunnable)

    private val mVolumeMsgHandler = CircleMessageHandler(3000, mVolumeRunnable)


    override fun getLayoutId() = R.layout.activity_for_screen

    override fun initView() {
        screenPath = intent.getStringExtra("screen_path")
        name = intent.getStringExtra("name")
        // The start offset defaults to 0 when no position extra is given.
        firstPosition = intent.getLongExtra("position", 0)
        Log.d("screen_path", screenPath)
        if (NetWorkUtil.isWifiAvailable(context)) {
            tv_wifi_state.text = "当前是wifi网络"
        } else {
            tv_wifi_state.text = "当前是运营商网络"
        }

        //加载动画
        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.img_animation)
        loadAnimation.interpolator = LinearInterpolator()
        iv_refresh.startAnimation(loadAnimation)


        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = DeviceAdapter(this, this)
        recycler_view.adapter = adapter
        // The adapter receives device discovery events from the cast manager and is unregistered
        // in onDestroy.
        DLNACastManager.getInstance().registerDeviceListener(adapter)

        DLNACastManager.getInstance().registerActionCallbacks(object : ICastInterface.CastEventListener {
            override fun onSuccess(url: String?) {

                // Polling starts only once a cast has succeeded, and the start offset is applied
                // at that point, after the renderer has accepted the media.
                mPositionMsgHandler.start(0)
                mVolumeMsgHandler.start(0)
                DLNACastManager.getInstance().seekTo(firstPosition)
                ll_search_device.visibility = View.GONE
                ll_for_screen.visibility = View.VISIBLE
                iv_refresh.clearAnimation()
            }

            override fun onFailed(error: String?) {
                // 失败
            }

        }, object : ICastInterface.PlayEventListener {
            override fun onSuccess(unused: Void?) {
                // 成功
                videoState = 0
                iv_play.setImageResource(R.mipmap.icon_for_screen_play)
            }

            override fun onFailed(error: String?) {
                // 失败
            }
        }, object : ICastInterface.PauseEventListener {
            override fun onSuccess(unused: Void?) {
                // 成功
                videoState = 1
                iv_play.setImageResource(R.mipmap.icon_for_screen_pause)
            }

            override fun onFailed(error: String?) {
                // 失败
            }
        }, object : ICastInterface.StopEventListener {
            // Stopping the cast also ends both polling loops; they restart only on the next
            // successful cast.
            override fun onSuccess(unused: Void?) {
                // 成功
                mPositionMsgHandler.stop()
                mVolumeMsgHandler.stop()
            }

            override fun onFailed(error: String?) {
                // 失败
            }
        }, object : ICastInterface.SeekToEventListener {
            override fun onSuccess(seekPosition: Long?) {
                // 成功
            }

            override fun onFailed(error: String?) {
                // 失败
            }
        })

        // videoState 1 sends play and 0 sends pause; the state itself changes only when the
        // renderer confirms through the play or pause callback.
        iv_play.setOnClickListener {
            if (videoState == 1) {
                DLNACastManager.getInstance().play()
            } else {
                DLNACastManager.getInstance().pause()
            }
        }

        iv_for_screen_stop.setOnClickListener {
            DLNACastManager.getInstance().stop()
            onBackPressed()
        }

        iv_voice_high.setOnClickListener {
            voiceNum++
            DLNACastManager.getInstance().setVolume(voiceNum)
        }

        iv_voice_low.setOnClickListener {
            if (voiceNum > 0) voiceNum--
            DLNACastManager.getInstance().setVolume(voiceNum)
        }

        iv_video_up.setOnClickListener {
            // The current time is rebuilt from the seek bar: progress 25 of max 100 on a 120000 ms
            // track gives 30000 ms, and this button seeks to 35000.
            val seekTo = ctrl_seek_position.progress * 1f / ctrl_seek_position.max * mDurationMillSeconds
            DLNACastManager.getInstance().seekTo((seekTo + 1000 * 5f).toLong())
        }

        iv_video_down.setOnClickListener {
            // Same reconstruction, but the seek target is 5000 ms earlier.
            val seekTo = ctrl_seek_position.progress * 1f / ctrl_seek_position.max * mDurationMillSeconds
            DLNACastManager.getInstance().seekTo((seekTo - 1000 * 5f).toLong())
        }

        iv_for_screen_back.setOnClickListener {
            onBackPressed()
        }

        iv_close.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Pending poll messages are removed first, because the handlers run on the main looper and
     * would otherwise keep calling into this activity.
     */
    override fun onDestroy() {
        mPositionMsgHandler.stop()
        mVolumeMsgHandler.stop()
        DLNACastManager.getInstance().stop()
        DLNACastManager.getInstance().unregisterListener(adapter)
        super.onDestroy()
    }

    /**
     * Called by the adapter; the device is highlighted only when selected is true, but it becomes
     * mDevice and is cast to in either case.
     */
    override fun onItemSelected(castDevice: Device<*, *, *>?, selected: Boolean) {
        adapter?.setSelectedDevice(if (selected) castDevice else null)
        tv_device_name.text = castDevice?.details?.friendlyName
        tv_video_name.text = name

        mDevice = castDevice
        DLNACastManager.getInstance().cast(castDevice, CastObject.CastVideo.newInstance(screenPath, "101", name))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
