/*
 * Fetches the subjects of one question bank, given by bank_id, and hands the listener the reply's
 * "data" parsed into a SubjectListBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.SubjectListBean
import com.example.myyk.model.model.SubjectListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The subjects of a question bank. */
class SubjectListModelImpl : SubjectListLoadModel {
    override fun load(listener: OnLoadListener<SubjectListBean>, bank_id: Int) {
        val context = MyApplication.getContext()
        // When offline, networkError is the only callback and no request goes out.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // bank_id is sent as text and is the only parameter of this GET.
        map["bank_id"] = bank_id.toString()
        OkHttp.get(context, ApiUtil.SUBJECT_LIST, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Gson turns the "data" text into the bean, which is passed to onSuccess
                // unchanged.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), SubjectListBean::class.java))
            }
        })
    }
}
