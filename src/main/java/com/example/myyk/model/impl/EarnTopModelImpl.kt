/*
 * Loads the rebate explanation for the share-to-earn feature. The response's "data" object is
 * parsed into a MyEarnBean and delivered to the listener. No parameters are sent. A missing
 * network triggers networkError, and request failures go to onError.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.MyEarnBean
import com.example.myyk.model.model.EarnTopLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**分享赚-返利说明
 */
class EarnTopModelImpl : EarnTopLoadModel {
    override fun load(listener: OnLoadListener<MyEarnBean>) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            OkHttp.get(context, "https://api.school.example/appApi/v1/rebateExplain", null, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // optString turns a missing "data" into an empty string, which Gson parses to
                    // null, so onSuccess may receive null.
                    val data = JSONObject(response!!).optString("data")
                    // "data" is parsed as one object here, not a list.
                    val dataBean = gson.fromJson<MyEarnBean>(data, MyEarnBean::class.java)
                    listener.onSuccess(dataBean)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
