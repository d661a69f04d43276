/*
 * Loads the list of article tags offered for selection and passes them to onSuccess as
 * InformationListBean items. It follows the other list loaders: networkError when offline,
 * otherwise a GET whose failure goes to onError. Gson parses the reply's data array into the
 * items.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.InformationListBean
import com.example.myyk.model.model.SelectTagLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 文章标签选择列表
 */
class SelectTagModelImpl : SelectTagLoadModel {
    override fun load(listener: OnLoadListener<List<InformationListBean?>?>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            // The map is created empty and sent as it is, so the request carries no parameters.
            val parameter: MutableMap<String?, String?> = HashMap()
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response)
                    val data = json.optString("data")
                    val gson = Gson()
                    // The result is typed MutableList while the TypeToken asks for List. Gson
                    // builds an ArrayList for a List type, which fits both.
                    val list: MutableList<InformationListBean> = gson.fromJson(
                        data,
                        object : TypeToken<List<InformationListBean?>?>() {}.getType()
                    )
                    listener.onSuccess(list)
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/v1/articleTagList", parameter, callback)
        }
    }
}
