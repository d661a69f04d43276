/*
 * Loads the question bank category list and delivers it as CerListBean objects. After a
 * connectivity check it sends a GET with no parameters, and a failure goes to onError. A reply is
 * parsed without checking for an error message before it reaches onSuccess.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.CerListBean
import com.example.myyk.model.model.QuestionCategoryLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 题库分类
 */
class QuestionCategoryModelImpl : QuestionCategoryLoadModel {
    override fun load(listener: OnLoadListener<List<CerListBean?>?>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The !! throws NullPointerException if the callback passes a null body, and
                    // then nothing reaches the listener.
                    val json = JSONObject(response!!)
                    // optString turns the data array back into JSON text, which Gson then parses.
                    val data = json.optString("data")
                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds CerListBean items instead of generic maps.
                    val list: List<CerListBean> = gson.fromJson(
                        data,
                        object : TypeToken<List<CerListBean?>?>() {}.getType()
                    )
                    listener.onSuccess(list)
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/v1/getBankCategoryList", null, callback)
        }
    }
}
