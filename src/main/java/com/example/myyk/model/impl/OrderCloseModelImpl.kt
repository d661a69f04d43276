/*
 * Closes an order on the server: with a network, load sends the order number in a PUT request and
 * hands the listener the message text from the response. Without a network it calls networkError
 * and sends nothing. Results arrive through OkCallback after load has returned.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.OrderCloseLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/**
 * 关闭订单
 */
class OrderCloseModelImpl : OrderCloseLoadModel {
    override fun load(listener: OnLoadListener<String>, order_sn: String) {
        val mContext = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            val url = "https://app.example/appApi/v1/orderClose"
            val map: MutableMap<String, String> = HashMap()
            map["order_sn"] = order_sn
            OkHttp.put(mContext, url, map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // Only the message field is passed on. If that field is missing, optString
                    // gives an empty string.
                    val json = JSONObject(response)
                    listener.onSuccess(json.optString("message"))
                }
            })
        } else {
            listener.networkError()
        }
    }
}
