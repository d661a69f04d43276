/*
 * Sends goods_sn to the live-reminder endpoint with an HTTP PUT and returns the server's message
 * text through OnLoadListener. When the device is offline, networkError is called before any
 * request is made.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.LiveRemindLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

class LiveRemindModelImpl : LiveRemindLoadModel {
    override fun load(listener: OnLoadListener<String>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["goods_sn"] = goods_sn
        OkHttp.put(context, "https://app.example/appApi/v1/liveRemind", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Nothing beyond "message" is parsed. The listener gets that text on any completed
                // response, so success or refusal must be judged from its content.
                listener.onSuccess(JSONObject(response).optString("message"))
            }

        })
    }
}
