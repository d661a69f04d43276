/*
 * Posts a follow or unfollow of one item, with type, item_id and goods_sn, and reports the reply's
 * message or an error to the listener.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.UserFollowLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/** Follows or unfollows a course or a directory entry. */
class UserFollowModelImpl : UserFollowLoadModel {
    override fun load(listener: OnLoadListener<String>, type: String?, item_id: Int, goods_sn: String?) {
        val context = MyApplication.getContext()
        // Nothing is posted while offline; networkError is the only callback.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // A null type or goods_sn is omitted from the form, while item_id is always sent, for
        // example 12 as "12".
        type?.let { map["type"] = it }
        map["item_id"] = item_id.toString()
        goods_sn?.let { map["goods_sn"] = it }
        OkHttp.post(context, ApiUtil.USER_FOLLOW, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Success passes on only the "message" text.
                listener.onSuccess(JSONObject(response).optString("message"))
            }
        })
    }
}
