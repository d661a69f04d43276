/*
 * Fetches one page of course comments for a goods_sn and passes the parsed list, together with the
 * last page number, to a multi-load listener. The request is sent only when NetWorkUtil reports a
 * usable network. Otherwise networkError is called and nothing is sent. Request failures go to
 * onError with the callback's message. A successful response is unwrapped in two levels: an outer
 * data object holding paging info, then an inner data list.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.CommentsBean
import com.example.myyk.model.model.CommentsListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**课程评论列表-获取评论列表
 */
class CommentsListModelImpl : CommentsListLoadModel {

    override fun load(
        listener: OnMultiLoadListener<List<CommentsBean>>,
        goods_sn: String,
        lib_details_id: Int,
        page: Int,
        limit: Int
    ) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            val params = HashMap<String, String>()
            params["goods_sn"] = goods_sn
            // -1 is the "no lib_details_id" value and leaves the key out of the query; any other
            // value, for example 12, is sent as "12".
            if (lib_details_id != -1) {
                params["lib_details_id"] = lib_details_id.toString()
            }
            params["page"] = page.toString()
            params["limit"] = limit.toString()
            OkHttp.get(context, "https://api.school.example/appApi/v1/commentList", params, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    // The outer "data" must be a JSON object; optJSONObject yields null when it is
                    // absent or is not an object.
                    val data = JSONObject(response).optJSONObject("data")
                    if (data == null) {
                        // With no usable data object, the server's "message" text is reported as
                        // the error and no list is parsed.
                        listener.onError(JSONObject(response).optString("message"))
                        return
                    }
                    // The inner "data" string is the list itself; the TypeToken keeps the element
                    // type so Gson builds CommentsBean items rather than maps.
                    val list: List<CommentsBean> =
                        Gson().fromJson(data.optString("data"), object :
                            TypeToken<List<CommentsBean>>() {}.type)
                    // optInt returns 0 when "last_page" is missing, so the listener then sees 0 as
                    // the last page.
                    val lastPage = data.optInt("last_page")
                    listener.onSuccess(list, lastPage)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
