/*
 * Sends a check-in request with no parameters after the usual connectivity check and returns the
 * points from the reply as a string. Transport failures go to onError. Replies without a data
 * object also go to onError, carrying the server's message.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.SignLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/**
 * 签到
 */
class SignModelImpl : SignLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response)
                    val data = json.optJSONObject("data")
                    if (data == null) {
                        listener.onError(json.optString("message"))
                        return
                    }
                    // point is read as an int and turned back into text, so a missing or
                    // non-numeric value is reported as "0".
                    listener.onSuccess(data.optInt("point").toString())
                }
            }
            // This is the only loader in this set that uses POST; RemoveErrorModelImpl uses DELETE
            // and the rest use GET.
            OkHttp.post(context, "https://academy.example/appApi/v1/signin", null, callback)
        }
    }
}
