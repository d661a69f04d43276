/*
 * Plays the audio described by Constants.AUDIO_BEAN in a loop, with no binding, and EventBus
 * events control it. onCreate registers for events and prepares the player asynchronously. Half a
 * second after preparing finishes, it starts playback from the saved offset. When playback
 * completes it rewinds, so it plays again. AudioPlayType events resume, pause or close it. A close
 * posts a study record, and both request callbacks call stopSelf. onDestroy then unregisters,
 * cancels any pending start and releases the player.
 */
package com.example.myyk.ui.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.AudioPlayType
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.util.Constants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioFloatService : Service() {


    /**
     * It is created in onCreate even when there is no bean, so the event handler's non-null reads
     * find a player.
     */
    private var audioPlay: MediaPlayer? = null
    /**
     * Created on the thread that creates the service, so delayed work runs there too.
     */
    private val handler = Handler()

    /** Set once the delayed start has run: before it the player, still preparing, takes no start, pause or stop. */
    private var started = false





    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("AudioFloatService", "onStartCommand进来了")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        Log.d("AudioFloatService", "onCreate进来了")
        audioPlay = MediaPlayer()
        // With no bean, the player stays idle, with no data source and no listeners.
        if (Constants.AUDIO_BEAN == null) return
        audioPlay!!.setDataSource(Constants.AUDIO_BEAN.annex_path)
        audioPlay!!.prepareAsync()
        audioPlay!!.setOnPreparedListener {
            handler.postDelayed({
                audioPlay!!.start()
                // playSecond is treated as milliseconds here and divided by 1000 in addRecord.
                // Example: playSecond 30000 seeks to 30001 ms.
                audioPlay!!.seekTo(Constants.AUDIO_BEAN.playSecond.toInt() + 1)
                started = true
            }, 500)
        }

        audioPlay!!.setOnCompletionListener {
            // Rewinding and starting again on completion makes playback loop until the service is
            // closed.
            audioPlay!!.seekTo(0)
            audioPlay!!.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dropping the pending start keeps it from running on the released player.
        handler.removeCallbacksAndMessages(null)
        audioPlay?.release()
        Log.d("AudioFloatService", "onDestroy进来了")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioPlayType) {

        Log.d("AudioFloatService", "onMessageEvent进来了")
        // isClose 1 stops and records; otherwise status 1 resumes and any other status pauses.
        // Before the start, a close only drops it, and play or pause is ignored.
        if (event.isClose == 1) {
            handler.removeCallbacksAndMessages(null)
            if (started) audioPlay!!.stop() else audioPlay!!.setOnPreparedListener(null)
            // Type 0 takes the branch that measures the time listened from the player's current
            // position.
            addRecord(audioPlay!!,0)
        } else if (started) {
            if (event.status == 1) {
                audioPlay!!.start()
            } else {
                audioPlay!!.pause()
            }
        }
    }



    private fun addRecord(audioPlay: MediaPlayer,type : Int) {
        //结束音频播放，添加记录
        val bean = Constants.AUDIO_BEAN
        var currentTime : Long
        var studyTime : Long
        if (type == 1){
            //正常播放完成
            studyTime = (bean.duration!! - (bean.playSecond!!/1000).toInt()).toLong()

            //正常播放完成时，将MediaPlayer的currentPosition赋值为总时长
            currentTime  = bean.duration.toLong()
        }else{
            // Example: position 90000 ms with playSecond 30000 gives studyTime 60 s and
            // currentTime 90 s.
            studyTime = ((audioPlay.currentPosition - bean.playSecond!!) / 1000).toInt().toLong()
            currentTime = (audioPlay.currentPosition / 1000).toLong()
        }
        // Closing before playback passes the start offset gives a negative value. For example,
        // position 0 with playSecond 30000 gives -30, which is clamped to 0.
        studyTime = Math.max(studyTime, 0L)
        Log.d("studyTime", studyTime.toString())
        val params = HashMap<String, String>()
        // openType 1 sends goods_sn. openType 2 sends parentId as series_goods_sn, plus goods_sn
        // only when isResource is 0. Any other openType sends neither.
        if (bean.openType == 1) {
            params["goods_sn"] = bean.goods_sn
        } else if (bean.openType == 2) {
            if (bean.isResource == 0) {
                params["goods_sn"] = bean.goods_sn
            }
            params["series_goods_sn"] = bean.parentId

        }
        params["annex_id"] = bean.annex_id!!.toString()
        params["is_try"] = bean.is_try!!.toString()
        params["study_time"] = studyTime.toString()
        params["current_time"] = currentTime.toString()
        // Both callbacks stop the service, so it ends whether the record posts or fails.
        OkHttp.post(
            MyApplication.getContext(),
            "https://api.example/appApi/v1/studyAdd",
            params,
            object : OkCallback() {
                override fun onFailure(msg: String) {
                    stopSelf()
                }
                override fun onResponse(response: String) {
                    stopSelf()
                }
            })

    }
}
