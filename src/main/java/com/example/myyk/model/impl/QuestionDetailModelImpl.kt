/*
 * Loads the detail of one question, picked by id within a chapter. Without a network it reports
 * networkError and makes no request. Otherwise it sends both ints as string parameters on a GET,
 * and Gson maps the reply's data field to a QuestionBean for onSuccess.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.QuestionBean
import com.example.myyk.model.model.QuestionDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 题目详情
 */
class QuestionDetailModelImpl : QuestionDetailLoadModel {
    override fun load(listener: OnLoadListener<QuestionBean?>, id: Int, chapter_id: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            // Both values are stringified because the map holds only strings; for example id 12
            // and chapter_id 3 are sent as "12" and "3".
            val parameter: MutableMap<String?, String?> = HashMap()
            parameter["id"] = id.toString()
            parameter["chapter_id"] = chapter_id.toString()
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    val data = json.optString("data")
                    val gson = Gson()
                    // The bean is declared nullable and passed to onSuccess without a null check,
                    // so listeners must accept a null question.
                    val bean: QuestionBean? =
                        gson.fromJson<QuestionBean>(data, QuestionBean::class.java)
                    listener.onSuccess(bean)
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/v1/getQuestionDetail", parameter, callback)
        }
    }
}
