/*
 * Fetches the user's live classes for the day in live_time and hands the listener the reply's
 * "data" array as a list of CourseScheduleBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.CourseScheduleBean
import com.example.myyk.model.model.UserLiveListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** The user's live classes on a day. */
class UserLiveListModelImpl : UserLiveListLoadModel {
    override fun load(listener: OnLoadListener<List<CourseScheduleBean>>, live_time: String?) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            // Offline, no request is made and only networkError fires.
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // A null live_time leaves the query empty, so the GET goes out with no date at all.
        live_time?.let { map["live_time"] = it }
        OkHttp.get(context, ApiUtil.LIVE_TABLE, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // "data" here is parsed straight as a list, not unwrapped from a paging object,
                // and the TypeToken keeps the element type for Gson.
                listener.onSuccess(Gson().fromJson<List<CourseScheduleBean>>(JSONObject(response).optString("data"), object : TypeToken<List<CourseScheduleBean>>() {}.type))
            }
        })
    }
}
