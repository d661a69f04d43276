/*
 * Fetches one order's details. load first checks the network, then sends the order number as a GET
 * parameter. It hands the listener an OrderDetailBean that Gson parses from the response's data
 * field. With no network it calls networkError instead and makes no request.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.OrderDetailBean
import com.example.myyk.model.model.OrderDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class OrderDetailModelImpl: OrderDetailLoadModel {
    override fun load(listener: OnLoadListener<OrderDetailBean>, order_sn: String) {
        val mContext = MyApplication.getContext()
        if(NetWorkUtil.isNetworkAvailable(mContext)){
            var url = "https://app.example/appApi/v1/orderDetail"
            var map = HashMap<String,String>()
            map.put("order_sn",order_sn)
            OkHttp.get(mContext,url,map,object : OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // The response must be non-null here. data is read as a string, so a missing
                    // field gives an empty string, and Gson then returns null for the bean.
                    val json = JSONObject(response!!)
                    val orderDetailBean = gson.fromJson(json.optString("data"), OrderDetailBean::class.java)
                    listener.onSuccess(orderDetailBean)
                }

            })
        } else{
            listener.networkError()
        }
    }

}
