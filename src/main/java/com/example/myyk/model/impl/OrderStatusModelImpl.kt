/*
 * Asks the server for an order's status and returns it as an OrderDetailBean, the same type the
 * order detail request fills. With a network, the order number goes out as a GET parameter and the
 * parsed data field reaches onSuccess. Without one, networkError is called and nothing is sent.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.model.model.OrderStatusLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 获取订单状态
 */
class OrderStatusModelImpl : OrderStatusLoadModel {
    override fun load(listener: OnLoadListener<OrderDetailBean>, order_sn: String) {
        val mContext = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            val url = "https://app.example/appApi/v1/orderStatus"
            val map: MutableMap<String, String> = HashMap()
            map["order_sn"] = order_sn

            OkHttp.get(mContext, url, map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response)
                    // A new Gson is built for each response. When data is absent, optString yields
                    // an empty string, and the bean passed to onSuccess is null.
                    val orderDetailBean = Gson().fromJson(json.optString("data"), OrderDetailBean::class.java)
                    listener.onSuccess(orderDetailBean)
                }

            })
        } else {
            listener.networkError()
        }
    }
}
