package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.InformationCollectionBean
import com.example.myyk.model.model.InfoCollectionLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Loads the collection data for one goods item, named by goods_sn, and delivers it as an
 * InformationCollectionBean. When the device is offline, only networkError is called. When online,
 * a GET carries goods_sn as its single parameter. Failure messages go to onError, and the reply's
 * data text is mapped by Gson and passed to onSuccess.
 */
class InfoCollectionModelImpl : InfoCollectionLoadModel{
    override fun load(listener: OnLoadListener<InformationCollectionBean>, goods_sn:String) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            var map = HashMap<String,String>()
            // goods_sn is sent unchanged as the request's only query value.
            map["goods_sn"] = goods_sn

            OkHttp.get(mContext, "https://app.example/appApi/v1/getCollection",map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    // Only the data section is parsed, so any other top-level fields in the reply
                    // are ignored.
                    val body = gson.fromJson(
                        JSONObject(response).optString("data"),
                        InformationCollectionBean::class.java
                    )
                    listener.onSuccess(body)
                }
            })
        }

    }
}
