// STAND-IN for DLNA-Cast 1.0.0's ICastInterface (com.android.cast.dlna, not on Maven Central): the results of
// the control actions, delivered on the main thread.
package com.android.cast.dlna.dmc.control

interface ICastInterface {
    interface IServiceActionCallback<T> {
        fun onSuccess(result: T?)
        fun onFailed(errMsg: String?)
    }

    interface CastEventListener : IServiceActionCallback<String>
    interface PlayEventListener : IServiceActionCallback<Void>
    interface PauseEventListener : IServiceActionCallback<Void>
    interface StopEventListener : IServiceActionCallback<Void>
    interface SeekToEventListener : IServiceActionCallback<Long>

    fun interface GetInfoListener<T> {
        fun onGetInfoResult(t: T?, errMsg: String?)
    }
}
