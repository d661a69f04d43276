/*
 * Loads one page of articles and hands the parsed page to an OnLoadListener. load checks
 * connectivity first. It then builds the query parameters, picks one of two endpoints based on
 * type, and issues a GET through OkHttp. The anonymous OkCallback passes failures on as onError
 * and parses the "data" field of a successful body into InforDataBean.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.InforDataBean
import com.example.myyk.model.model.InformationListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import com.google.gson.Gson
import org.json.JSONObject

class InformationListModelImpl : InformationListLoadModel {
    override fun load(
        listener: OnLoadListener<InforDataBean>,
        page: Int,
        limit: Int,
        cate_id: Int,
        type: Int
    ) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }

        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["limit"] = limit.toString()

        val url: String
        // When type is 1, cate_id is treated as a tag id and sent as "id". Any other type sends it
        // as "cate_id", together with the stored department id.
        if (type == 1) {
            map["id"] = cate_id.toString()
            url = "https://app.example/appApi/v1/tagArticleList"
        } else {
            // A cate_id of -1 means no category filter. For example, cate_id -1 with page 2 and
            // limit 10 sends only page, limit and department_id.
            if(cate_id != -1) {
                map["cate_id"] = cate_id.toString()
            }
            map["department_id"] = PrefUtil.getDepartmentId(context).toString()
            url = "https://app.example/appApi/v1/articleList"
        }
        OkHttp.get(context, url, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                val gson = Gson()
                // Only the "data" member is converted and the rest of the envelope is dropped; the
                // !! makes a null body throw before parsing starts.
                val data: InforDataBean = gson.fromJson(JSONObject(response!!).optString("data"), InforDataBean::class.java)
                listener.onSuccess(data)
            }

        })
    }
}
