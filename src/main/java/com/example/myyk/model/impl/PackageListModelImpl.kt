/*
 * Loads one page of packages, or the courses of a single package when goods_sn is given, and
 * reports a parsed list with its last page number or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.PackageListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PackageListModelImpl : PackageListLoadModel {
    override fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, goods_sn: String, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // An empty goods_sn is left out of the query, and the same test picks the endpoint below.
        if (goods_sn.isNotEmpty()) map["goods_sn"] = goods_sn
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        // Example: goods_sn "" calls PACKAGE_LIST with page and limit only; goods_sn "x" calls
        // PACKAGE_COURSE with goods_sn, page and limit.
        val url = if (goods_sn.isEmpty()) ApiUtil.PACKAGE_LIST else ApiUtil.PACKAGE_COURSE
        OkHttp.get(context, url, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // No object under "data" means failure, reported with the top-level "message".
                val data = JSONObject(response).optJSONObject("data")
                if (data == null) {
                    listener.onError(JSONObject(response).optString("message"))
                    return
                }
                // The list is the inner object's "data"; its last_page reaches onSuccess, as 0 if
                // absent.
                val list: List<ClassDetailBean> = Gson().fromJson(data.optString("data"), object : TypeToken<List<ClassDetailBean>>() {}.type)
                listener.onSuccess(list, data.optInt("last_page"))
            }
        })
    }
}
