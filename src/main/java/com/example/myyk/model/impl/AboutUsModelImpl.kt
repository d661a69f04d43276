/*
 * Fetches the about-page text from the server and hands it to an OnLoadListener. load checks
 * connectivity first and stops at networkError when that check fails. Otherwise it issues a GET
 * with no parameters; the callback routes transport failures to onError and parses the body as
 * JSON.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.AboutUsLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

class AboutUsModelImpl : AboutUsLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(
            context, "https://app.example/appApi/v1/about", null,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    val data = json.optJSONObject("data")
                    // optJSONObject yields null when "data" is missing or is not an object; the
                    // server's "message" is then reported as the error instead of a success.
                    if (data == null) {
                        listener.onError(json.optString("message"))
                        return
                    }
                    val content = data.optString("content")
                    listener.onSuccess(content)
                }
            })
    }
}
