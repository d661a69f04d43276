/*
 * Posts one answer together with exam_id, id, chapter_id and type_id, and reports the reply's
 * message or an error to the listener.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.SubmitAnswerLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/** Submits the answer to one question of a practice or exam. */
class SubmitAnswerModelImpl : SubmitAnswerLoadModel {
    override fun load(listener: OnLoadListener<String>, exam_id: Int, id: Int, chapter_id: Int, answer: String?, type_id: Int) {
        val context = MyApplication.getContext()
        // Offline, nothing is posted and networkError is called instead.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["exam_id"] = exam_id.toString()
        map["id"] = id.toString()
        map["chapter_id"] = chapter_id.toString()
        // A null answer is left out of the form rather than sent, so the server sees no answer
        // field at all, while the int ids are always sent.
        answer?.let { map["answer"] = it }
        map["type_id"] = type_id.toString()
        OkHttp.post(context, ApiUtil.PRACTICE_SUBMIT, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Success carries the "message" text, not any result data.
                listener.onSuccess(JSONObject(response).optString("message"))
            }
        })
    }
}
