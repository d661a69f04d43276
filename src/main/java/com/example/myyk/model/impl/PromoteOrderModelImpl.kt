/*
 * Fetches a page of rebate orders, built the same way as the rebateUser request but parsed into a
 * PromoteOrderBean. load checks the network, builds GET parameters from the keyword, level type,
 * page and limit, and passes the parsed data field to onSuccess. Failures from OkCallback go to
 * onError, and no network goes to networkError.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.PromoteOrderBean
import com.example.myyk.model.model.PromoteOrderLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class PromoteOrderModelImpl: PromoteOrderLoadModel {
    override fun load(
        listener: OnLoadListener<PromoteOrderBean>,
        keyword: String,
        level_type: String,
        page: Int,
        limit: Int
    ) {
        val mContext = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            val url = "https://app.example/appApi/v1/rebateOrder"
            val map = HashMap<String, String>()
            // The keyword is optional: an empty string omits the key, so the server receives only
            // level_type, page and limit.
            if (keyword.isNotEmpty()) {
                map["keyword"] = keyword
            }
            map["level_type"] = level_type
            // Paging values are sent as strings, for example page 3 and limit 15 become "3" and
            // "15".
            map["page"] = page.toString()
            map["limit"] = limit.toString()
            OkHttp.get(mContext, url, map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val json = JSONObject(response!!)
                    // The response is asserted non-null before parsing. A missing data field makes
                    // Gson return null for the bean.
                    val promoteOrderBean =
                        gson.fromJson(json.optString("data"), PromoteOrderBean::class.java)
                    listener.onSuccess(promoteOrderBean)
                }

            })
        } else {
            listener.networkError()
        }
    }
}
