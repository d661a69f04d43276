/*
 * Requests one page of a course's directory for a goods_sn in the given order. The response's
 * "data" field is parsed as a single DirectoryDataBean and delivered to the listener. The network
 * check decides between sending the request and calling networkError. Transport failures reach
 * onError with the callback's message.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.DirectoryDataBean
import com.example.myyk.model.model.CourseDirectoryLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**课程目录
 */
class CourseDirectoryModelImpl : CourseDirectoryLoadModel {
    override fun load(
        listener: OnLoadListener<DirectoryDataBean>,
        goods_sn: String,
        orderby: String,
        page: Int,
        limit: Int
    ) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            val params = HashMap<String, String>()
            params["goods_sn"] = goods_sn
            // orderby is forwarded exactly as the caller gives it, with no default or validation
            // here.
            params["orderby"] = orderby
            // page and limit go out as decimal strings, for example page 3 with limit 20 becomes
            // "3" and "20".
            params["page"] = page.toString()
            params["limit"] = limit.toString()
            OkHttp.get(context, "https://api.school.example/appApi/v1/goodsLibDetails", params, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    // Here "data" is read as a single object, not a list, so any paging details
                    // must live inside DirectoryDataBean.
                    val dataJson = JSONObject(response).optString("data")
                    val dataBean: DirectoryDataBean = Gson().fromJson(dataJson,DirectoryDataBean::class.java)
                    listener.onSuccess(dataBean)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
