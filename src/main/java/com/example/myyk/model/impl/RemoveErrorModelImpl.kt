/*
 * Asks the server to remove a question, identified by question_id, from the error list, using a
 * DELETE request after the connectivity check. A transport failure goes to onError, and the
 * reply's data field is handed to onSuccess as text.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.RemoveErrorLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/**
 * 移除错题
 */
class RemoveErrorModelImpl : RemoveErrorLoadModel {
    override fun load(listener: OnLoadListener<String>, question_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            val parameter: MutableMap<String?, String?> = HashMap()
            // question_id is the only parameter, sent as its decimal string.
            parameter["question_id"] = question_id.toString()
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    // Any reply that parses as a JSON object counts as success, because a missing
                    // data field is not checked here as it is in the token and sign-in loaders.
                    listener.onSuccess(json.optString("data"))
                }
            }
            OkHttp.delete(context, "https://academy.example/appApi/v1/delError", parameter, callback)
        }
    }
}
