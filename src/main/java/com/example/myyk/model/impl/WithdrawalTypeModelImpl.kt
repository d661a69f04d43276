/*
 * Fetches the available withdrawal methods with a parameterless GET and hands the listener the
 * reply's "data" array as a list of WithdrawalTypeBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.WithdrawalTypeBean
import com.example.myyk.model.model.WithdrawalTypeLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** The ways to withdraw earnings. */
class WithdrawalTypeModelImpl : WithdrawalTypeLoadModel {
    override fun load(listener: OnLoadListener<List<WithdrawalTypeBean>>) {
        val context = MyApplication.getContext()
        // No network, no request: only networkError is called.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // No query values are needed, so the map is null.
        OkHttp.get(context, ApiUtil.REBATE_CASH_METHOD, null, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // "data" is parsed straight as a list, with no paging object or last page around
                // it, and the TypeToken carries the element type.
                listener.onSuccess(Gson().fromJson<List<WithdrawalTypeBean>>(JSONObject(response).optString("data"), object : TypeToken<List<WithdrawalTypeBean>>() {}.type))
            }
        })
    }
}
