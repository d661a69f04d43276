/*
 * Loads one page of exams for a subject and mode, and reports the items together with the page
 * count through an OnMultiLoadListener. When the device is offline, only networkError is called.
 * When online, mode, subject_id, page and limit go out as GET parameters. The reply nests the list
 * at data.data, next to data.last_page.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ExamListBean
import com.example.myyk.model.model.ExamListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class ExamListModelImpl : ExamListLoadModel{
    override fun load(listener: OnMultiLoadListener<List<ExamListBean>>, mode:Int, page:Int, limit:Int, subjectId:Int) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            // Every argument is sent as its decimal text, so page 2 with limit 10 becomes page="2"
            // and limit="10".
            var map = HashMap<String,String>()
            map["mode"] = mode.toString()
            map["subject_id"] = subjectId.toString()
            map["page"] = page.toString()
            map["limit"] = limit.toString()

            OkHttp.get(mContext, "https://app.example/appApi/v1/getExamList",map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // This guard runs before the !! dereferences below. It sends the server's
                    // message to onError when the outer data object is missing, and only then.
                    if (JSONObject(response!!).optJSONObject("data") == null) {
                        listener.onError(JSONObject(response).optString("message"))
                        return
                    }
                    val gson = Gson()
                    // The anonymous TypeToken keeps the element type List<ExamListBean> at
                    // runtime, which a plain class literal cannot express for a generic list.
                    val body: List<ExamListBean> = gson.fromJson<List<ExamListBean>>(
                        JSONObject(response!!).optJSONObject("data")!!.optString("data"),
                        object : TypeToken<List<ExamListBean>>() {}.type
                    )
                    // optInt gives 0 when last_page is absent, so the caller then sees no further
                    // pages.
                    val last_page =
                        JSONObject(response).optJSONObject("data")!!.optInt("last_page")
                    listener.onSuccess(body,last_page)
                }
            })
        }

    }
}
