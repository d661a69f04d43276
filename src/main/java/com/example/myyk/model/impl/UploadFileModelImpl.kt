/*
 * Posts the title, path, type and hash of an uploaded file and passes the listener the reply's
 * "data" parsed into an ImageBean, or an error.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ImageBean
import com.example.myyk.model.model.UploadFileLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** Records an uploaded file. */
class UploadFileModelImpl : UploadFileLoadModel {
    override fun load(listener: OnLoadListener<ImageBean>, title: String?, file_path: String?, file_type: String?, hash: String?) {
        val context = MyApplication.getContext()
        // No network, no post: the listener gets networkError.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // Each null field is left out of the form, so a call with only file_path set sends just
        // that one field, and an all-null call sends an empty form.
        title?.let { map["title"] = it }
        file_path?.let { map["file_path"] = it }
        file_type?.let { map["file_type"] = it }
        hash?.let { map["hash"] = it }
        OkHttp.post(context, ApiUtil.UPLOAD_FILE, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The bean comes from the "data" field parsed whole.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), ImageBean::class.java))
            }
        })
    }
}
