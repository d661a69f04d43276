/*
 * Requests the points rules with a GET that has no parameters and passes the decoded
 * IntegralRuleBean to the listener. Offline state is reported through networkError and request
 * failures through onError.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.IntegralRuleBean
import com.example.myyk.model.model.IntegralRuleLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class IntegralRuleModelImpl : IntegralRuleLoadModel {
    override fun load(listener: OnLoadListener<IntegralRuleBean>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // Passing null for the map means no query parameters are attached.
        OkHttp.get(context, "https://app.example/appApi/v1/userPointRule",null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Only the "data" member of the response object is mapped; every other field of
                // the body is ignored.
                val data = Gson().fromJson(JSONObject(response).optString("data"), IntegralRuleBean::class.java)
                listener.onSuccess(data)
            }
        })
    }
}
