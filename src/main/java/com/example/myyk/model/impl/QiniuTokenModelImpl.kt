/*
 * Fetches a Qiniu token from the server and hands it to the listener as a string. It reports
 * networkError without sending anything when offline. Otherwise it sends a GET with no parameters:
 * a transport failure goes to onError, and a reply without a data object sends its message to
 * onError.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.QiniuTokenLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/**
 * 七牛云Token
 */
class QiniuTokenModelImpl : QiniuTokenLoadModel {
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
                    // optJSONObject gives null both when data is absent and when it is not an
                    // object, so both cases are reported as errors.
                    if (json.optJSONObject("data") == null) {
                        listener.onError(json.optString("message"))
                        return
                    }
                    // data is fetched again instead of reused, and token is read with optString,
                    // so a missing token field still counts as success.
                    listener.onSuccess(json.optJSONObject("data").optString("token"))
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/v1/qiniuInfo", null, callback)
        }
    }
}
