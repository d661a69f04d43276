/*
 * Loads one page of the user's point records of a given type. It passes the parsed
 * UserIntegralBean, with the current total and the page of changes, to the listener. When offline,
 * it reports networkError instead.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.UserIntegralBean
import com.example.myyk.model.model.MyIntegralLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The user's points of one type ("all" for every one), a page at a time. */
class MyIntegralModelImpl : MyIntegralLoadModel {
    override fun load(listener: OnLoadListener<UserIntegralBean>, pointType: String, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // pointType is sent unchanged as type; "all" asks for every kind of record.
        map["type"] = pointType
        // page and limit go as strings, so page 3 becomes "3".
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        OkHttp.get(context, ApiUtil.MY_INTEGRAL, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The point total and the nested page are parsed together from the same data
                // object.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), UserIntegralBean::class.java))
            }
        })
    }
}
