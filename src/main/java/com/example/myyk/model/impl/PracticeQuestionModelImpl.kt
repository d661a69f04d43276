/*
 * Loads one page of practice questions. id, subject, type, category, page and limit go out as GET
 * parameters. The response's data field is parsed into a QuestionListBean for the listener.
 * Without a network the listener gets networkError and nothing is sent.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.model.model.PracticeQuestionLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class PracticeQuestionModelImpl : PracticeQuestionLoadModel {
    override fun load(
        listener: OnLoadListener<QuestionListBean>,
        id: Int,
        type_id: Int,
        cate: Int,
        page: Int,
        limit: Int, subjectId: Int
    ) {
        val mContext = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            val url = "https://app.example/appApi/v1/getPracticeList"
            val map = HashMap<String, String>()
            map.put("id", id.toString())
            // subjectId is the last parameter of load, after limit, even though it is put into the
            // map second. Callers passing arguments by position must keep that order.
            map.put("subject_id", subjectId.toString())
            map.put("type_id", type_id.toString())
            map.put("cate", cate.toString())
            // page and limit are sent unchanged as strings; page 2 with limit 20 sends "2" and
            // "20". No range is checked here.
            map.put("page", page.toString())
            map.put("limit", limit.toString())
            OkHttp.get(mContext, url, map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val json = JSONObject(response!!)
                    // A missing data field gives Gson an empty string, which yields a null
                    // QuestionListBean for onSuccess.
                    val questionList = gson.fromJson(json.optString("data"), QuestionListBean::class.java)

                    listener.onSuccess(questionList)
                }

            })
        } else {
            listener.networkError()
        }
    }
}
