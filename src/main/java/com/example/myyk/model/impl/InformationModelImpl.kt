/*
 * Fetches the article categories for the user's department and delivers them as a list of
 * InformationKindBean. load returns early with networkError when offline. Otherwise it sends a GET
 * with department_id read from PrefUtil, and the callback either passes on the failure message or
 * decodes the "data" field.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.InformationKindBean
import com.example.myyk.model.model.InformationLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class InformationModelImpl : InformationLoadModel {
    override fun load(listener: OnLoadListener<List<InformationKindBean>>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["department_id"] = PrefUtil.getDepartmentId(context).toString()
        OkHttp.get(context, "https://app.example/appApi/v1/cateLists", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // The TypeToken carries the generic element type, which a plain class literal
                // would lose to erasure, so Gson builds InformationKindBean items rather than
                // untyped maps.
                val data: List<InformationKindBean> = gson.fromJson<List<InformationKindBean>>(
                    JSONObject(response).optString("data"),
                    object : TypeToken<List<InformationKindBean>>() {
                    }.type
                )
                listener.onSuccess(data)
            }

        })
    }
}
