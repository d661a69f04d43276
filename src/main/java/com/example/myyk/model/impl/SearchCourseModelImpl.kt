/*
 * Searches courses by keyword and returns the result as one SearchCourseBean. After the
 * connectivity check, the keyword is sent as the only GET parameter. A failed call reaches
 * onError, and the reply's data field, turned back into JSON text by optString, is mapped by Gson.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.model.model.SearchCourseLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 搜索课程
 */
class SearchCourseModelImpl : SearchCourseLoadModel {
    override fun load(listener: OnLoadListener<SearchCourseBean?>, keyword: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            val parameter: MutableMap<String?, String?> = HashMap()
            // The keyword goes into the map unchanged, with no trimming or emptiness check, so a
            // blank keyword is still sent.
            parameter["keyword"] = keyword
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response)
                    val data = json.optString("data")
                    val gson = Gson()
                    val bean: SearchCourseBean? =
                        gson.fromJson<SearchCourseBean>(data, SearchCourseBean::class.java)
                    listener.onSuccess(bean)
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/v1/searchCourse", parameter, callback)
        }
    }
}
