/*
 * Fetches a practice count: the four integer arguments become string GET parameters, and Gson
 * parses the response's data field into a PracticeNumBean for the listener. When the network check
 * fails, networkError is called and no request is made. The result arrives through OkCallback,
 * after load has returned.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.PracticeNumBean
import com.example.myyk.model.model.PracticeNumLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

class PracticeNumModelImpl: PracticeNumLoadModel {
    override fun load(listener: OnLoadListener<PracticeNumBean>, id: Int, subject_id: Int, mode: Int, cate: Int) {
        val mContext = MyApplication.getContext()
        if(NetWorkUtil.isNetworkAvailable(mContext)){
            val url = "https://app.example/appApi/v1/getPracticeNumber"
            val map = HashMap<String, String>()
            // Each value is sent as its decimal string, so id 12 becomes "12". Zero and negative
            // numbers are sent as they are, with no check.
            map.put("id", id.toString())
            map.put("subject_id", subject_id.toString())
            map.put("mode", mode.toString())
            map.put("cate", cate.toString())
            OkHttp.get(mContext, url, map, object :OkCallback(){
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val gson = Gson()
                    val json = JSONObject(response!!)
                    val practiceNumberBean = gson.fromJson(json.optString("data"), PracticeNumBean::class.java)
                    listener.onSuccess(practiceNumberBean)
                }

            })
        } else{
            listener.networkError()
        }
    }
}
