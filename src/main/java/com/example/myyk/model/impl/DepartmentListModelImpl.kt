/*
 * Fetches the subject category list and passes it to the listener. The list is parsed from the
 * response's "data" array. Requests are sent only when the network check passes; otherwise
 * networkError is called. Failures are forwarded to onError.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.DepartmentBean
import com.example.myyk.model.model.DepartmentListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**获取科目分类
 */
class DepartmentListModelImpl : DepartmentListLoadModel {
    override fun load(listener: OnLoadListener<List<DepartmentBean>>) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            // The request carries no query parameters.
            OkHttp.get(context, "https://api.school.example/appApi/v1/departmentList", null, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // The !! assertion makes a null response throw a NullPointerException inside
                    // the callback instead of reaching onError.
                    val list: List<DepartmentBean> = gson.fromJson(
                        JSONObject(response!!).optString("data"),
                        object : TypeToken<List<DepartmentBean>>() {}.type
                    )
                    listener.onSuccess(list)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
