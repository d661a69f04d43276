/*
 * Submits a free-application request for one item, identified by goods_sn, via POST. It reports
 * the server's message text to the listener instead of a parsed object.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.LiveFreeApplyLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

class LiveFreeApplyModelImpl : LiveFreeApplyLoadModel {
    override fun load(listener: OnLoadListener<String>, goods_sn: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["goods_sn"] = goods_sn
        // goods_sn is the only form field and is sent without any validation.
        OkHttp.post(context, "https://app.example/appApi/v1/freeApply", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Success here only means the HTTP call completed. The "message" text is passed on
                // whatever it says, so the caller must read it to know the outcome.
                val message = JSONObject(response).optString("message")
                listener.onSuccess(message)
            }

        })
    }
}
