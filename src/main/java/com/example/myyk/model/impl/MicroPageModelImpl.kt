/*
 * Loads a micro page and parses its data into HomeBean, the same shape the home page uses. When
 * offline, it reports networkError without sending a request.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.HomeBean
import com.example.myyk.model.model.MicroPageLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** A micro page, built like the home page. */
class MicroPageModelImpl : MicroPageLoadModel {
    override fun load(listener: OnLoadListener<HomeBean>, link: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // The link string is sent unchanged as the page id.
        map["id"] = link
        OkHttp.get(context, ApiUtil.MICRO_PAGE, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // If data is missing, optString gives "" and Gson yields null, so onSuccess
                // receives null.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), HomeBean::class.java))
            }
        })
    }
}
