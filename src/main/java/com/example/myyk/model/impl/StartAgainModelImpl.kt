/*
 * Asks the server, with a DELETE request carrying the exam record id, to clear that record, and
 * reports the reply's message or an error to the listener.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.StartAgainLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/** Clears an exam record so the exam starts again. */
class StartAgainModelImpl : StartAgainLoadModel {
    override fun load(listener: OnLoadListener<String>, id: Int) {
        val context = MyApplication.getContext()
        // Without a network nothing is deleted and only networkError fires.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        OkHttp.delete(context, ApiUtil.START_AGAIN, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The success value is the reply's "message" text, empty when that field is
                // absent.
                listener.onSuccess(JSONObject(response).optString("message"))
            }
        })
    }
}
