/*
 * Sends a parameterless POST to the applyRebater endpoint and reports the response's "data" field
 * as a string through an OnLoadListener; with no network only networkError is called.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.ApplyJoinLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

class ApplyJoinModelImpl : ApplyJoinLoadModel {
    override fun load(listener: OnLoadListener<String>) {
        val context: Context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.post(context, "https://app.example/appApi/v1/applyRebater",
            null, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The body is not checked for an error message. If "data" is missing,
                    // onSuccess receives an empty string, and a null body fails at !! before
                    // parsing.
                    val json = JSONObject(response!!)
                    val data =  json.optString("data")
                    listener.onSuccess(data)
                }
            })
    }
}
