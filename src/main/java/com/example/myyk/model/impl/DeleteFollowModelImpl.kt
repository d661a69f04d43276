/*
 * Deletes the user's saved follows named by followIds with a DELETE request. Only the server's
 * message text is passed to the listener on success. Without a network, networkError is called
 * instead and nothing is sent.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.DeleteFollowLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/**删除收藏
 */
class DeleteFollowModelImpl : DeleteFollowLoadModel {
    override fun load(listener: OnLoadListener<String>, followIds: String) {
        //有网络情况下才请求数据
        val context: Context = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(context)) {
            val params = HashMap<String, String>()
            // followIds is sent unchanged as one string, so any list formatting must be done by
            // the caller.
            params["followIds"] = followIds
            OkHttp.delete(context, "https://api.school.example/appApi/v1/userFollowDel", params, object : OkCallback() {
                //数据获取失败
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }
                //数据获取成功
                override fun onResponse(response: String?) {
                    // Success carries no data beyond this text; optString gives an empty string
                    // when "message" is absent.
                    val message = JSONObject(response).optString("message")
                    listener.onSuccess(message)
                }
            })
        } else {
            listener.networkError()
        }
    }
}
