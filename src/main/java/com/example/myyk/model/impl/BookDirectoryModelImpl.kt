/*
 * Loads an e-book's table of contents by goods_sn and delivers it as a list of
 * CourseDirectoryBean. The "data" array in the GET response is read as text and converted by Gson,
 * which needs a TypeToken to know the element type of the generic list.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.CourseDirectoryBean
import com.example.myyk.model.model.BookDirectoryLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.HashMap

class BookDirectoryModelImpl : BookDirectoryLoadModel {
    override fun load(
        listener: OnLoadListener<List<CourseDirectoryBean?>>,
        goods_sn: String
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        OkHttp.get(context, "https://app.example/appApi/v1/ebookMenu", params,
            object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The whole body is parsed only to reach "data"; other top-level fields, such
                    // as a message, are not read here.
                    val json = JSONObject(response!!)
                    val dataString = json.optString("data")
                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps List<CourseDirectoryBean> at runtime;
                    // passing List::class.java instead would make Gson produce maps rather than
                    // beans.
                    val listType =
                        object : TypeToken<List<CourseDirectoryBean?>?>() {}.type
                    val courseDirectoryBeans: List<CourseDirectoryBean> =
                        gson.fromJson(dataString, listType)
                    listener.onSuccess(courseDirectoryBeans)
                }
            })
    }
}
