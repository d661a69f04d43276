/*
 * Loads the home screen content and delivers it as a HomeBean. When the device is offline, only
 * networkError is called. When online, a GET goes out, filtered by the stored department when one
 * is saved. The callback sends failures to onError, and on success it parses the reply's data
 * field with Gson.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.HomeBean
import com.example.myyk.model.model.HomeLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import com.google.gson.Gson
import org.json.JSONObject

class HomeModelImpl : HomeLoadModel{
    override fun load(listener: OnLoadListener<HomeBean>) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            var map = HashMap<String,String>()
            // A stored department id of 0 counts as unset, so the parameter is left out and the
            // map goes out empty. An id of 5 instead sends department_id="5". PrefUtil is read a
            // second time for the value itself.
            if(PrefUtil.getDepartmentId(mContext) != 0){
                map["department_id"] = PrefUtil.getDepartmentId(mContext).toString()
            }

            OkHttp.get(mContext, "https://app.example/appApi/v1/shopIndex",map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val body = gson.fromJson(
                        JSONObject(response!!).optString("data"),
                        HomeBean::class.java
                    )
                    listener.onSuccess(body)
                }
            })
        }

    }
}
