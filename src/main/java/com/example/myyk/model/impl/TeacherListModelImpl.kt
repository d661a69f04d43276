/*
 * Loads one page of teachers and gives the listener the parsed list with its last page number, the
 * server's message as an error, or a network error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.TeacherBean
import com.example.myyk.model.model.TeacherListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** The teachers, a page at a time. */
class TeacherListModelImpl : TeacherListLoadModel {
    override fun load(listener: OnMultiLoadListener<List<TeacherBean>>, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        // Offline calls stop here; only networkError is invoked.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // Example: page 1 with limit 15 is sent as page "1" and limit "15".
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        OkHttp.get(context, ApiUtil.TEACHER_LIST, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The inner "data" object carries the page; without it the reply's "message" goes
                // to onError.
                val data = JSONObject(response).optJSONObject("data")
                if (data == null) {
                    listener.onError(JSONObject(response).optString("message"))
                    return
                }
                // Teachers come from data.data, and "last_page" from the same object reads as 0 if
                // absent.
                val list: List<TeacherBean> = Gson().fromJson(data.optString("data"), object : TypeToken<List<TeacherBean>>() {}.type)
                listener.onSuccess(list, data.optInt("last_page"))
            }
        })
    }
}
