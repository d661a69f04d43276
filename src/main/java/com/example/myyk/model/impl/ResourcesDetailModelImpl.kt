/*
 * Loads the detail of an attachment, identified by goods_sn and id, and returns it as a
 * ClassDetailBean. A connectivity check comes before the GET, and failures go to onError. Gson
 * converts the reply's data field without checking for an error message.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.ResourcesDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 附件详情
 */
class ResourcesDetailModelImpl : ResourcesDetailLoadModel {
    override fun load(listener: OnLoadListener<ClassDetailBean?>, goods_sn: String, id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            val parameter: MutableMap<String?, String?> = HashMap()
            // goods_sn is passed through as given, while the int id is turned into text to fit the
            // string map.
            parameter["goods_sn"] = goods_sn
            parameter["id"] = id.toString()
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The body goes straight to JSONObject without !!, and JSONObject throws
                    // JSONException on text that is not a JSON object.
                    val json = JSONObject(response)
                    val data = json.optString("data")
                    val gson = Gson()
                    val bean: ClassDetailBean? =
                        gson.fromJson<ClassDetailBean>(data, ClassDetailBean::class.java)
                    listener.onSuccess(bean)
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/v1/annexDetail", parameter, callback)
        }
    }
}
