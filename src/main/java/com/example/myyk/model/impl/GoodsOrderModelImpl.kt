/*
 * Loads order confirmation details for one goods item, named by goods_sn, and delivers them as a
 * GoodsOrderBean. When the device is offline, only networkError is called. When online, a single
 * GET carries goods_sn. The callback routes failures to onError, and on success it maps the
 * reply's data field with Gson.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.GoodsOrderBean
import com.example.myyk.model.model.GoodsOrderLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class GoodsOrderModelImpl : GoodsOrderLoadModel{
    override fun load(listener: OnLoadListener<GoodsOrderBean>, goods_sn:String) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            var map = HashMap<String,String>()
            map["goods_sn"] = goods_sn

            OkHttp.get(mContext, "https://app.example/appApi/v1/orderConfirm",map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // A new Gson with default settings is built for each response, and it is used
                    // only to map the data text onto GoodsOrderBean.
                    val gson = Gson()
                    val body = gson.fromJson(
                        JSONObject(response).optString("data"),
                        GoodsOrderBean::class.java
                    )
                    listener.onSuccess(body)
                }
            })
        }

    }
}
