/*
 * Fetches one page of earnings entries of the given type and passes the listener the list and its
 * last page number, a server message, or a network error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.PaymentDetailListBean
import com.example.myyk.model.model.PaymentDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** The earnings log of one type (0 all, 1 income, 2 expense), a page at a time. */
class PaymentDetailModelImpl : PaymentDetailLoadModel {
    override fun load(listener: OnMultiLoadListener<List<PaymentDetailListBean>>, type: String, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        // No request is made without a network; only networkError is called.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // type is sent unchanged, while page and limit become strings: page 1 with limit 20 gives
        // "1" and "20".
        map["type"] = type
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        OkHttp.get(context, ApiUtil.PAYMENT_DETAIL, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The paged payload is an object under "data"; its absence routes the reply's
                // "message" to onError.
                val data = JSONObject(response).optJSONObject("data")
                if (data == null) {
                    listener.onError(JSONObject(response).optString("message"))
                    return
                }
                // Entries live in the nested "data" field and the last page in "last_page", read
                // as 0 when missing.
                val list: List<PaymentDetailListBean> = Gson().fromJson(data.optString("data"), object : TypeToken<List<PaymentDetailListBean>>() {}.type)
                listener.onSuccess(list, data.optInt("last_page"))
            }
        })
    }
}
