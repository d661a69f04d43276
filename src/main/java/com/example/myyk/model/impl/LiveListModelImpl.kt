/*
 * Loads one page of live courses and reports both the items and the last page number through an
 * OnMultiLoadListener, so the caller can tell when paging should stop. Unlike the single-result
 * loaders, the response's "data" is itself a paginated object, and the courses sit in its own
 * "data" array.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.LiveListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LiveListModelImpl : LiveListLoadModel {
    override fun load(
        listener: OnMultiLoadListener<List<ClassDetailBean>>,
        course_mode: Int,
        page: Int,
        limit: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // A course_mode of 0 means no filter, so the key is left out. For example, mode 0 with
        // page 1 and limit 20 sends only page and limit.
        if (course_mode != 0) map["course_mode"] = course_mode.toString()

        map["page"] = page.toString()

        map["limit"] = limit.toString()

        OkHttp.get(context, "https://app.example/appApi/v1/liveList", map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                val data = JSONObject(response!!).optJSONObject("data")
                // A missing or non-object "data" is treated as a server-side error, and the
                // top-level "message" goes to onError. This means onSuccess is never called with a
                // partial page.
                if (data == null) {
                    listener.onError(JSONObject(response).optString("message"))
                    return
                }
                val list: List<ClassDetailBean> = gson.fromJson<List<ClassDetailBean>>(
                    data.optString("data"),
                    object : TypeToken<List<ClassDetailBean>>() {}.type
                )
                // optInt yields 0 when last_page is absent, so callers may see 0 as the last page.
                val lastPage = data.optInt("last_page")
                listener.onSuccess(list, lastPage)
            }

        })
    }
}
