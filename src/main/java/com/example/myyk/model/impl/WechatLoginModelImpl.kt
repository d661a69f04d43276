/*
 * Sends a WeChat authorisation code with a PUT request and gives the listener the sign-in result
 * parsed from the reply's "data" into a WechatLoginBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.WechatLoginBean
import com.example.myyk.model.model.WechatLoginLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** Signs in with the code of a WeChat authorisation. */
class WechatLoginModelImpl : WechatLoginLoadModel {
    override fun load(listener: OnLoadListener<WechatLoginBean>, code: String?) {
        val context = MyApplication.getContext()
        // Offline, the code is not sent and only networkError is called.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // A null code leaves the body empty rather than sending a blank value.
        code?.let { map["code"] = it }
        OkHttp.put(context, ApiUtil.WECHAT_LOGIN, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The whole "data" text becomes the bean in one Gson call.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), WechatLoginBean::class.java))
            }
        })
    }
}
