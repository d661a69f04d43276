/*
 * Loads the detail of one article by its string id and delivers it as an InformationDetailBean.
 * When the device is offline, only networkError is called. When online, a GET carries the id. The
 * callback routes failures to onError, and on success Gson maps the reply's data field onto the
 * bean.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.InformationDetailBean
import com.example.myyk.model.model.InformationDetailLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class InformationDetailModelImpl : InformationDetailLoadModel{
    override fun load(listener: OnLoadListener<InformationDetailBean>, id:String) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            var map = HashMap<String,String>()
            // The id is already a String, so it is sent as is, without any number conversion.
            map["id"] = id

            OkHttp.get(mContext, "https://app.example/appApi/v1/articleLine",map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // The explicit InformationDetailBean type on body matches the class passed to
                    // fromJson, which is the type onSuccess receives.
                    val body: InformationDetailBean = gson.fromJson(
                        JSONObject(response!!).optString("data"),
                        InformationDetailBean::class.java
                    )
                    listener.onSuccess(body)
                }
            })
        }

    }
}
