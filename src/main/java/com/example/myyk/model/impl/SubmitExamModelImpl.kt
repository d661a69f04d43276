/*
 * Posts an exam hand-in with the record id, exam_id and use_time, and passes the listener the
 * result parsed from the reply's "data" into an ExamResultBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ExamResultBean
import com.example.myyk.model.model.SubmitExamLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** Hands in an exam and gets its result. */
class SubmitExamModelImpl : SubmitExamLoadModel {
    override fun load(listener: OnLoadListener<ExamResultBean>, id: Int, exam_id: Int, use_time: Int) {
        val context = MyApplication.getContext()
        // No network means no hand-in; only networkError is called.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        map["exam_id"] = exam_id.toString()
        // use_time, like the ids, is sent as decimal text, so 1800 goes out as "1800".
        map["use_time"] = use_time.toString()
        OkHttp.post(context, ApiUtil.SUBMIT_EXAM, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The result is the "data" field parsed whole by Gson.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), ExamResultBean::class.java))
            }
        })
    }
}
