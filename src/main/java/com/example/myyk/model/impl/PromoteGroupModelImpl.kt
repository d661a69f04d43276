/*
 * Fetches a page of rebate users filtered by level type and an optional keyword. The response's
 * data field is parsed by Gson into a PromoteGroupBean and passed to the listener. With no network
 * it calls networkError and sends nothing.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.PromoteGroupBean
import com.example.myyk.model.model.PromoteGroupLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class PromoteGroupModelImpl: PromoteGroupLoadModel {
    override fun load(
        listener: OnLoadListener<PromoteGroupBean>,
        keyword: String,
        level_type: String,
        page: Int,
        limit: Int
    ) {
        val mContext = MyApplication.getContext()
        if(NetWorkUtil.isNetworkAvailable(mContext)){
            val url = "https://app.example/appApi/v1/rebateUser"
            val map = HashMap<String,String>()
            // An empty keyword leaves the key out entirely rather than sending an empty filter.
            // The request is then narrowed only by level_type, page and limit.
            if (keyword.isNotEmpty()) {
                map["keyword"] = keyword
            }
            map["level_type"] = level_type
            // page and limit become decimal strings; page 1 and limit 10 are sent as "1" and "10".
            map["page"] = page.toString()
            map["limit"] = limit.toString()
            OkHttp.get(mContext, url, map, object : OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val json = JSONObject(response!!)
                    // A response without data gives optString an empty string, which Gson turns
                    // into a null bean.
                    val promoteGroupBean = gson.fromJson(json.optString("data"), PromoteGroupBean::class.java)
                    listener.onSuccess(promoteGroupBean)
                }

            })
        } else{
            listener.networkError()
        }
    }
}
