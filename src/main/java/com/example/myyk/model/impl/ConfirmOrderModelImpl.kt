/*
 * Submits an order for a goods_sn by POST and hands the order parsed from the response's "data"
 * field to the listener. The request is made only when the network check passes; otherwise
 * networkError is called. Optional fields are added only when they carry a value, so the server
 * sees those keys as absent rather than empty.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.OrderBean
import com.example.myyk.model.model.ConfirmOrderLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 提交订单 -确认订单
 */
class ConfirmOrderModelImpl : ConfirmOrderLoadModel {
    
    override fun load(
        listener: OnLoadListener<OrderBean>,
        goods_sn: String,
        pay_type: Int,
        coupon_code: String,
        is_check: Int
    ) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            val params = HashMap<String, String>()
            params["goods_sn"] = goods_sn
            params["pay_type"] = pay_type.toString()
            // An empty coupon_code means no coupon, and the key is omitted.
            if (coupon_code.isNotEmpty()) params["coupon_code"] = coupon_code
            // Only 1 is sent; 0 or any other value leaves is_check out of the request entirely.
            if (is_check == 1) params["is_check"] = is_check.toString()
            //已保存支付方式时一并提交
            if (PrefUtil.getPayMode(context).isNotEmpty()) {
                params["pay_mode"] = PrefUtil.getPayMode(context)
            }
            OkHttp.post(context, "https://api.school.example/appApi/v1/orderAdd", params, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    // optString returns an empty string when "data" is missing, and Gson returns
                    // null for empty input, so onSuccess can receive null.
                    val data = JSONObject(response).optString("data")
                    val orderBean = Gson().fromJson(data, OrderBean::class.java)
                    listener.onSuccess(orderBean)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
