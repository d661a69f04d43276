/*
 * Loads the detail of one attachment within a goods item and delivers it as a ClassDetailBean. A
 * GET carries goods_sn and the id. The callback pulls the "data" field out as text and lets Gson
 * map it onto the bean, so the bean's fields decide which keys are read.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.AnnexDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject
import java.util.HashMap

class AnnexDetailModelImpl : AnnexDetailLoadModel {
    override fun load(
        listener: OnLoadListener<ClassDetailBean?>,
        goods_sn: String, id: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        params["id"] = id.toString()
        OkHttp.get(context, "https://app.example/appApi/v1/annexDetail", params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response)
                    // optString returns the nested object as its JSON text, or an empty string
                    // when "data" is absent; in that case Gson returns null and onSuccess receives
                    // null.
                    val dataString = json.optString("data")
                    val gson = Gson()
                    val classDetailBean: ClassDetailBean? =
                        gson.fromJson(dataString, ClassDetailBean::class.java)
                    listener.onSuccess(classDetailBean)
                }
            })
    }
}
