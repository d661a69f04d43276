/*
 * Requests a setup payload from the getGeetest endpoint and hands it to the listener as a plain
 * string. When the device is offline, only networkError is called. When online, a GET goes out
 * with no parameter map.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.GeetestLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

class GeetestModelImpl : GeetestLoadModel{
    override fun load(listener: OnLoadListener<String>) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            OkHttp.get(mContext, "https://app.example/appApi/getGeetest", null, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // optString returns a nested JSON object as its text, so the caller gets the
                    // data section unparsed.
                    val body: String = JSONObject(response).optString("data")
                    listener.onSuccess(body)
                }
            })
        }
    }
}
