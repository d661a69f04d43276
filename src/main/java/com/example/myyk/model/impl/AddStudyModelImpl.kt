/*
 * Posts a study-progress record for a course item and reports the server's message through an
 * OnLoadListener. Optional identifiers are left out of the form when they hold an empty or -1
 * value. The try flag and both time values are always sent.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.AddStudyLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject
import java.util.HashMap

class AddStudyModelImpl : AddStudyLoadModel {
    override fun load(
        listener: OnLoadListener<String>,
        goods_sn: String,
        series_goods_sn: String,
        annex_id: Int,
        is_try: Int,
        study_time: Int,
        current_time: Int,
        live_id: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        // An empty code is omitted from the form rather than sent as a blank value; the same holds
        // for series_goods_sn below.
        goods_sn.let {
            if(it.isNotEmpty()) {
                params["goods_sn"] = it
            }
        }
        series_goods_sn.let {
            if(it.isNotEmpty()) {
                params["series_goods_sn"] = it
            }
        }
        // -1 marks an absent id. For example, annex_id = -1 with live_id = 5 sends live_id only.
        if (annex_id != -1) {
            params["annex_id"] = annex_id.toString()
        }
        if (live_id != -1) {
            params["live_id"] = live_id.toString()
        }
        params["is_try"] = is_try.toString()
        params["study_time"] = study_time.toString()
        params["current_time"] = current_time.toString()
        OkHttp.post(context, "https://app.example/appApi/v1/studyAdd", params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // No "data" object is checked here: any parsed response yields onSuccess with
                // "message", or with an empty string if that key is missing.
                val json = JSONObject(response)
                val message = json.optString("message")
                listener.onSuccess(message)
            }
        })
    }
}
