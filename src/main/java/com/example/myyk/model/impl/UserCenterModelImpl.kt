/*
 * Fetches the user's profile page data with a parameterless GET and passes the reply's "data",
 * parsed into a UserDataBean, to the listener, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.UserDataBean
import com.example.myyk.model.model.UserCenterLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The signed-in user's profile page. */
class UserCenterModelImpl : UserCenterLoadModel {
    override fun load(listener: OnLoadListener<UserDataBean>) {
        val context = MyApplication.getContext()
        // Offline, only networkError is called and nothing is requested.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // The parameter map is null, as this request needs no query values.
        OkHttp.get(context, ApiUtil.USER_CENTER, null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // "data" is parsed directly into the bean in one Gson call.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), UserDataBean::class.java))
            }
        })
    }
}
