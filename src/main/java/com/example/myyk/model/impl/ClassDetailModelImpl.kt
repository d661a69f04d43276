/*
 * Fetches the detail of one goods and hands it to the listener. The network is checked first, so
 * an offline call ends in networkError and no request is sent. Otherwise a GET carries goods_sn,
 * plus series_goods_sn when it is given, and the reply's data object is parsed into
 * ClassDetailBean.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.ClassDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** One course; series_goods_sn names the series it was opened from ("" for none). */
class ClassDetailModelImpl : ClassDetailLoadModel {
    override fun load(listener: OnLoadListener<ClassDetailBean>, goods_sn: String, series_goods_sn: String) {
        val context = MyApplication.getContext()
        // An early return means the listener gets networkError and nothing else for this call.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["goods_sn"] = goods_sn
        // An empty value means no series, so the key is left out of the request instead of being
        // sent blank.
        if (series_goods_sn.isNotEmpty()) map["series_goods_sn"] = series_goods_sn
        OkHttp.get(context, ApiUtil.GOODS_DETAIL, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // If data is missing, optString gives "" and Gson parses an empty string to null,
                // so onSuccess then receives null.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), ClassDetailBean::class.java))
            }
        })
    }
}
