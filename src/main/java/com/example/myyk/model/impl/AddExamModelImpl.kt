/*
 * Sends a POST that adds an exam entry and reports the new record's id through an OnLoadListener.
 * The request combines the two caller ids with the subject id stored in preferences. With no
 * network the call ends at networkError and nothing is sent.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.AddExamLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import org.json.JSONObject
import java.util.HashMap

class AddExamModelImpl : AddExamLoadModel {
    override fun load(
        listener: OnLoadListener<String>,
        id: Int,
        bank_id: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        // Read at call time, so the request carries whichever subject is saved in preferences at
        // that moment.
        params["subject_id"] = PrefUtil.getSubjectId(context).toString()
        params["bank_id"] = bank_id.toString()
        OkHttp.post(context, "https://app.example/appApi/v1/addExam",
            params, object :
                OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    val data = json.optJSONObject("data")
                    if (data == null) {
                        listener.onError(json.optString("message"))
                        return
                    }
                    // This id shadows the method parameter and comes from the response; a missing
                    // key gives an empty string, which is still passed to onSuccess.
                    val id = data.optString("id")
                    listener.onSuccess(id)
                }
            })
    }
}
