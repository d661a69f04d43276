/*
 * Posts a comment on a goods, or on one lesson of it, and reports the server's message text on
 * success. Unlike the loaders beside it, it uses a POST. The body holds goods_sn, content and,
 * unless the id is -1, lib_details_id.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.CommentAddLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/** Comments on a goods; a lesson id of -1 comments on the whole goods, as in CommentsListModelImpl. */
class CommentAddModelImpl : CommentAddLoadModel {
    override fun load(listener: OnLoadListener<String>, goods_sn: String, lib_details_id: Int, content: String) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = HashMap<String, String>()
        params["goods_sn"] = goods_sn
        // -1 means no lesson, so the key is left out and the comment goes to the whole goods. An
        // id of 12 is sent as "12".
        if (lib_details_id != -1) params["lib_details_id"] = lib_details_id.toString()
        params["content"] = content
        OkHttp.post(context, ApiUtil.COMMENT_ADD, params, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // Success gives the reply's message text, or "" if the reply has none.
                listener.onSuccess(JSONObject(response).optString("message"))
            }
        })
    }
}
