/*
 * Fetches what a withdrawal application needs with a parameterless GET and passes the reply's
 * "data", parsed into a WithdrawalDetailBean, to the listener, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.WithdrawalDetailBean
import com.example.myyk.model.model.WithdrawalDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** What a withdrawal application needs: balance, minimum, accounts. */
class WithdrawalDetailModelImpl : WithdrawalDetailLoadModel {
    override fun load(listener: OnLoadListener<WithdrawalDetailBean>) {
        val context = MyApplication.getContext()
        // Offline, no request is sent and only networkError reaches the listener.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // null stands for an empty query.
        OkHttp.get(context, ApiUtil.REBATE_CASH_PRE, null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The "data" text is parsed whole into the bean.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), WithdrawalDetailBean::class.java))
            }
        })
    }
}
