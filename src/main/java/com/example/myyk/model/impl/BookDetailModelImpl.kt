/*
 * Loads an e-book's detail by goods_sn and delivers it as a ClassDetailBean, the same bean type
 * used for attachment details. A GET sends the code, and the callback extracts "data" as text and
 * has Gson fill the bean from it.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.BookDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject
import java.util.HashMap

class BookDetailModelImpl : BookDetailLoadModel {
    override fun load(
        listener: OnLoadListener<ClassDetailBean?>,
        goods_sn: String
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        OkHttp.get(context, "https://app.example/appApi/v1/ebookDetail", params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    // A missing "data" key gives an empty string, for which Gson returns null;
                    // this is why the listener takes a nullable bean and onSuccess can receive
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
