/*
 * Loads one page of study records filtered by goods_type and gives the listener the "data" object
 * parsed into a StudyRecordBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.StudyRecordBean
import com.example.myyk.model.model.StudyRecordLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The user's study records of one goods_type, a page at a time. */
class StudyRecordModelImpl : StudyRecordLoadModel {
    override fun load(listener: OnLoadListener<StudyRecordBean>, page: Int, limit: Int, goods_type: Int) {
        val context = MyApplication.getContext()
        // Offline calls end here with networkError.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        // All three query values are ints sent as strings, so page 2, limit 10 and goods_type 1
        // become "2", "10" and "1".
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        map["goods_type"] = goods_type.toString()
        OkHttp.get(context, ApiUtil.STUDY_RECORD, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The whole "data" field is parsed in one step; unlike the paged list loaders, no
                // last page is pulled out here.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), StudyRecordBean::class.java))
            }
        })
    }
}
