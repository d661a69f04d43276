/*
 * Fetches one page of shop notices and passes the whole "data" object, parsed into a
 * ShopNoticeDataBean, to the listener, unlike the list loaders, which unwrap the items and a last
 * page themselves.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ShopNoticeDataBean
import com.example.myyk.model.model.ShopNoticeLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** Shop notices, a page at a time. */
class ShopNoticeModelImpl : ShopNoticeLoadModel {
    override fun load(listener: OnLoadListener<ShopNoticeDataBean>, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        // Offline, the listener gets networkError and no request is made.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        OkHttp.get(context, ApiUtil.SHOP_NOTICE, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The "data" field is read as text and parsed as a whole into the bean, which
                // onSuccess receives as is.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), ShopNoticeDataBean::class.java))
            }
        })
    }
}
