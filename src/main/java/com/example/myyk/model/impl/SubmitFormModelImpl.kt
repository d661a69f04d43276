/*
 * Posts a filled information-collection form, with collection_id and an optional goods_sn and
 * content, and reports the reply's message or an error to the listener.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.SubmitFormLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

/** Sends a filled-in information-collection form. */
class SubmitFormModelImpl : SubmitFormLoadModel {
    override fun load(listener: OnLoadListener<String>, collection_id: Int, goods_sn: String?, content: String?) {
        val context = MyApplication.getContext()
        // The form is not sent when offline; the listener gets networkError.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        map["collection_id"] = collection_id.toString()
        // A null goods_sn or content is left out of the form, while collection_id is always sent;
        // content goes as one string.
        goods_sn?.let { map["goods_sn"] = it }
        content?.let { map["content"] = it }
        OkHttp.post(context, ApiUtil.CREATE_COLLECTION, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The success value is the reply's "message" field.
                listener.onSuccess(JSONObject(response).optString("message"))
            }
        })
    }
}
