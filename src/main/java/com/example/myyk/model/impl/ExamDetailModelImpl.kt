/*
 * Fetches one exam's question data by its id and delivers it to the listener as a
 * QuestionListBean. When the device is offline, load reports networkError and sends no request.
 * Otherwise it issues a GET, and the OkCallback later either passes the failure message to onError
 * or parses the reply and calls onSuccess.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.model.model.ExamDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class ExamDetailModelImpl : ExamDetailLoadModel{
    override fun load(listener: OnLoadListener<QuestionListBean>, id:Int) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            var map = HashMap<String,String>()
            // The Int id is sent as its decimal text, so id 42 becomes "42".
            map["id"] = id.toString()

            OkHttp.get(mContext, "https://app.example/appApi/v1/getExamDetail",map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // The reply's data field is taken out as raw JSON text, then Gson maps it onto
                    // the fields of QuestionListBean.
                    val gson = Gson()
                    val body = gson.fromJson(
                        JSONObject(response!!).optString("data"),
                        QuestionListBean::class.java
                    )
                    listener.onSuccess(body)
                }
            })
        }

    }
}
