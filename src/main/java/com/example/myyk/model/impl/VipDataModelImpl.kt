/*
 * Fetches the VIP card data with a parameterless GET and passes the reply's "data", parsed into a
 * VipDataBean, to the listener, or reports an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.VipDataBean
import com.example.myyk.model.model.VipDataLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The VIP card: the user's state and the cards on sale. */
class VipDataModelImpl : VipDataLoadModel {
    override fun load(listener: OnLoadListener<VipDataBean>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            // No network means no request; only networkError is called.
            listener.networkError()
            return
        }
        // The null map means the request carries no query values.
        OkHttp.get(context, ApiUtil.VIP_INFO, null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The bean is the whole "data" text parsed by Gson.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), VipDataBean::class.java))
            }
        })
    }
}
