// STAND-IN for DLNA-Cast 1.0.0's DLNACastManager (com.android.cast.dlna, not on Maven Central): no UPnP network.
// It holds pretend renderers that a search finds once the cast service is bound (a search before that finds
// nothing, as in the library); they record what they are told (media, play, pause, stop, volume, seeks) and
// report their position. Results come on the main thread.
package com.android.cast.dlna.dmc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.android.cast.dlna.core.ICast
import com.android.cast.dlna.dmc.control.ICastInterface
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.DeviceDetails
import org.fourthline.cling.support.model.PositionInfo

interface OnDeviceRegistryListener {
    fun onDeviceAdded(device: Device<*, *, *>)
}

/** A renderer on the pretend network, playing a track [trackSeconds] long. */
class PretendRenderer(name: String, val trackSeconds: Long = 600) : Device<Any, Any, Any>(DeviceDetails(name)) {
    var uri: String? = null
    var playing = false
    var stopped = false
    var volume = 50
    val seeks = ArrayList<Long>()
    private var position = 0L
    private var since = 0L

    val positionMillis: Long
        get() = position + if (playing) SystemClock.uptimeMillis() - since else 0

    fun seek(millis: Long) {
        position = millis
        since = SystemClock.uptimeMillis()
    }

    fun play(on: Boolean) {
        seek(positionMillis)
        playing = on
    }
}

class DLNACastManager private constructor() {
    val renderers = mutableListOf(PretendRenderer("DLNA Renderer"))
    private var bound = false
    private var current: PretendRenderer? = null
    private val listeners = ArrayList<OnDeviceRegistryListener>()
    private var callbacks = listOf<ICastInterface.IServiceActionCallback<*>>()
    private val main = Handler(Looper.getMainLooper())

    /**
     * Only sets the flag that search checks; the library binds its cast service through the
     * context, which is ignored here.
     */
    fun bindCastService(context: Context) {
        bound = true
    }

    fun unbindCastService(context: Context) {
        bound = false
    }

    fun registerDeviceListener(listener: OnDeviceRegistryListener?) {
        listener?.let { listeners.add(it) }
    }

    fun unregisterListener(listener: OnDeviceRegistryListener?) {
        listeners.remove(listener)
    }

    /** [type] is a Cling DeviceType in the library; null finds every renderer. */
    fun search(type: Any?, maxSeconds: Int) {
        // type and maxSeconds are ignored: every pretend renderer goes to every listener, whatever
        // type is asked for.
        if (bound) main.post { renderers.forEach { r -> listeners.toList().forEach { it.onDeviceAdded(r) } } }
    }

    fun registerActionCallbacks(vararg callbacks: ICastInterface.IServiceActionCallback<*>) {
        this.callbacks = callbacks.toList()
    }

    fun cast(device: Device<*, *, *>?, cast: ICast) {
        // A device that is not a PretendRenderer is skipped with no callback, where the library
        // casts to any device it found.
        val r = device as? PretendRenderer ?: return
        current = r
        r.uri = cast.uri
        r.stopped = false
        r.play(false)
        r.seek(0)
        reply<ICastInterface.CastEventListener>(cast.uri)
    }

    fun play() = current?.let { it.play(true); reply<ICastInterface.PlayEventListener>(null) }

    fun pause() = current?.let { it.play(false); reply<ICastInterface.PauseEventListener>(null) }

    fun stop() = current?.let {
        it.play(false)
        it.stopped = true
        reply<ICastInterface.StopEventListener>(null)
    }

    fun seekTo(millis: Long) = current?.let {
        it.seek(millis)
        it.seeks.add(millis)
        reply<ICastInterface.SeekToEventListener>(millis)
    }

    fun setVolume(volume: Int) {
        current?.volume = volume
    }

    fun getPositionInfo(device: Device<*, *, *>?, listener: ICastInterface.GetInfoListener<PositionInfo>) {
        val r = device as? PretendRenderer ?: return
        main.post { listener.onGetInfoResult(PositionInfo(r.trackSeconds, r.positionMillis / 1000), null) }
    }

    fun getVolumeInfo(device: Device<*, *, *>?, listener: ICastInterface.GetInfoListener<Int>) {
        val r = device as? PretendRenderer ?: return
        main.post { listener.onGetInfoResult(r.volume, null) }
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified L> reply(result: Any?) = main.post {
        callbacks.filterIsInstance<L>().forEach { (it as ICastInterface.IServiceActionCallback<Any>).onSuccess(result) }
    }

    companion object {
        private val instance = DLNACastManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
