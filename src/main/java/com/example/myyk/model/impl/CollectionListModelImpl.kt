/*
 * Requests one page of the user's collected goods and passes the parsed page to the listener. When
 * offline, it reports networkError and sends nothing.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.CollectionBean
import com.example.myyk.model.model.CollectionListLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import org.json.JSONObject

/** The user's collected goods, a page at a time. */
class CollectionListModelImpl : CollectionListLoadModel {
    override fun load(listener: OnLoadListener<CollectionBean>, page: Int, limit: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // Both values go as strings, so page 2 with limit 10 becomes "2" and "10".
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        OkHttp.get(context, ApiUtil.COLLECTION_LIST, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // The whole data object, with the list and last_page together, becomes one
                // CollectionBean. A missing data object gives null.
                listener.onSuccess(Gson().fromJson(JSONObject(response).optString("data"), CollectionBean::class.java))
            }
        })
    }
}
