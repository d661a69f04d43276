/*
 * Loads the rebate recruitment content as a single JoinPromoteBean. The flow matches the other
 * loaders: a connectivity check, then a GET with no parameters, then onError on failure or
 * onSuccess with the object decoded from the response's "data" field.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.JoinPromoteBean
import com.example.myyk.model.model.JoinPromoteLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class JoinPromoteModelImpl : JoinPromoteLoadModel {
    override fun load(listener: OnLoadListener<JoinPromoteBean>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        OkHttp.get(context, "https://app.example/appApi/v1/rebateRecruit", null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // data holds the raw JSON text of that field. The !! makes a null body throw here
                // rather than reach Gson.
                val data = JSONObject(response!!).optString("data")
                val joinPromoteBean = gson.fromJson(data, JoinPromoteBean::class.java)
                listener.onSuccess(joinPromoteBean)
            }
        })
    }
}
