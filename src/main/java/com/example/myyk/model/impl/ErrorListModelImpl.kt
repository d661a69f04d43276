/*
 * Fetches the user's wrong-answer questions, optionally limited to one subject. The response's
 * "data" is parsed into a QuestionListBean and passed to the listener. Only the first page is ever
 * requested, so limit alone sets how many questions come back. The network check decides between
 * sending the request and calling networkError.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.QuestionListBean
import com.example.myyk.model.model.ErrorListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**我的错题
 */
class ErrorListModelImpl: ErrorListLoadModel {

    override fun load(listener: OnLoadListener<QuestionListBean>, limit: Int, subject_id: Int) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            val params = HashMap<String, String>()
            // -1 means all subjects and omits subject_id; any other id, for example 5, is sent as
            // "5".
            if (subject_id != -1){
                params["subject_id"] = subject_id.toString()
            }
            params["limit"] = limit.toString()
            // The page is fixed at 1. For example, limit 50 returns at most the first 50
            // questions, with no way to request the next page from this call.
            params["page"] = "1"
            OkHttp.get(context, "https://api.school.example/appApi/v1/errorList", params, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // The !! assertion makes a null response throw here rather than being routed
                    // to onError.
                    val data = JSONObject(response!!).optString("data")
                    val dataBean = gson.fromJson<QuestionListBean>(data, QuestionListBean::class.java)
                    listener.onSuccess(dataBean)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
