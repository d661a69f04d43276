/*
 * Loads the list of country calling codes and passes it to the listener. The list is parsed from
 * the response's "data" field. The request is sent only when the network check passes. Without a
 * network, networkError is called; failed requests go to onError.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.CountryCodeBean
import com.example.myyk.model.model.CountryCodeLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**获取国家代码列表
 */
class CountryCodeModelImpl : CountryCodeLoadModel {
    override fun load(listener: OnLoadListener<List<CountryCodeBean>>) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            // No query parameters are passed for this request.
            OkHttp.get(context, "https://api.school.example/appApi/areaCode", null, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    // The TypeToken carries the generic element type, which Kotlin erases at
                    // runtime, so Gson builds CountryCodeBean items.
                    val list: List<CountryCodeBean> = Gson().fromJson(JSONObject(response).optString("data"),
                        object : TypeToken<List<CountryCodeBean>>() {}.type
                    )
                    listener.onSuccess(list)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
