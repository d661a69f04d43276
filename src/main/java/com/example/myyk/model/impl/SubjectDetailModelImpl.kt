/*
 * Fetches one question-bank subject by subject_id and passes it, parsed from the reply's "data",
 * to the listener, or reports a network or request error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.SubjectDetailBean
import com.example.myyk.model.model.SubjectDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** One subject of a question bank. */
class SubjectDetailModelImpl : SubjectDetailLoadModel {
    override fun load(listener: OnLoadListener<SubjectDetailBean>, subject_id: Int) {
        val context = MyApplication.getContext()
        // Nothing is requested while offline; the listener only sees networkError.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // The id is the only query parameter, sent as its decimal string, so 42 goes out as "42".
        map["subject_id"] = subject_id.toString()
        OkHttp.get(context, ApiUtil.SUBJECT_DETAIL, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // "data" is read as text and parsed directly into a SubjectDetailBean.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), SubjectDetailBean::class.java))
            }
        })
    }
}
