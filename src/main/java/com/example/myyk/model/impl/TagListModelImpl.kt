/*
 * Fetches the courses of one category by cate_id and hands the listener the reply's "data" parsed
 * into a SearchCourseBean, or a network or request error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.SearchCourseBean
import com.example.myyk.model.model.TagListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The courses of a category. */
class TagListModelImpl : TagListLoadModel {
    override fun load(listener: OnLoadListener<SearchCourseBean>, cate_id: Int) {
        val context = MyApplication.getContext()
        // Offline, no request is sent and only networkError is called.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // cate_id is the only query value, sent as text: 7 becomes "7".
        map["cate_id"] = cate_id.toString()
        OkHttp.get(context, ApiUtil.CATE_COURSE, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The whole "data" text is parsed in one Gson call, with no paging handled here.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), SearchCourseBean::class.java))
            }
        })
    }
}
