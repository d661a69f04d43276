/*
 * Sends the given uname in a PUT to the userBindUname endpoint and reports the response's "data"
 * field to an OnLoadListener as text, after the usual connectivity check.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.BindUnameLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject
import java.util.HashMap

class BindUnameModelImpl : BindUnameLoadModel {
    override fun load(listener: OnLoadListener<String>, uname: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // The name is sent as given; no trimming or empty check happens before the request.
        params["uname"] = uname
        OkHttp.put(context, "https://app.example/appApi/v1/userBindUname",
            params, object :
                OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // Success is reported whenever the body parses, with an empty string when
                    // "data" is absent.
                    val json = JSONObject(response!!)
                    val data = json.optString("data")
                    listener.onSuccess(data)
                }
            })
    }
}
