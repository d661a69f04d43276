/*
 * Fetches the LivePathBean for an item identified by goods_sn, optionally narrowed by a live id.
 * After the usual connectivity check, the GET's callback passes errors on unchanged and decodes
 * the "data" field on success.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.LivePathBean
import com.example.myyk.model.model.LivePathLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class LivePathModelImpl : LivePathLoadModel {
    override fun load(listener: OnLoadListener<LivePathBean>, goods_sn: String, live_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["goods_sn"] = goods_sn
        // A live_id of -1 means the id is not specified, and the parameter is omitted. Any other
        // value, including 0, is sent; for example, live_id 5 adds live_id=5 next to goods_sn.
        if (live_id != -1) map["live_id"] = live_id.toString()
        OkHttp.get(context, "https://app.example/appApi/v1/livePath", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val data = Gson().fromJson(JSONObject(response).optString("data"), LivePathBean::class.java)
                listener.onSuccess(data)
            }

        })
    }
}
