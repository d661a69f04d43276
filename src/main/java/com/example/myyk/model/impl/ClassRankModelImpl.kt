/*
 * Loads one page of sorted courses for a department or a category and reports the list with the
 * last page number. After the network check, type decides the filter key, and sort, page and limit
 * go as strings. The reply is unwrapped twice: the inner data array becomes the list, and
 * last_page is passed alongside it.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ClassDetailBean
import com.example.myyk.model.model.ClassRankLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnMultiLoadListener
import com.example.myyk.util.ApiUtil
import com.example.myyk.util.NetWorkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** Courses in sort order, a page at a time: of department id when type is 1, else of category id. */
class ClassRankModelImpl : ClassRankLoadModel {
    override fun load(listener: OnMultiLoadListener<List<ClassDetailBean>>, id: Int, sort: String, page: Int, limit: Int, type: Int) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val map = HashMap<String, String>()
        // type 1 sends department_id. Any other value, such as 0 or 2, sends the same id as
        // cate_id.
        if (type == 1) map["department_id"] = id.toString() else map["cate_id"] = id.toString()
        map["sort"] = sort
        map["page"] = page.toString()
        map["limit"] = limit.toString()
        OkHttp.get(context, ApiUtil.CATE_GOOD_LIST, map, object : OkCallback() {
            override fun onFailure(msg: String?) {
                listener.onError(msg)
            }

            override fun onResponse(response: String?) {
                // optJSONObject returns null when data is absent or is not an object, for example
                // {"data":[]}.
                val data = JSONObject(response).optJSONObject("data")
                if (data == null) {
                    // In that case the server's message is reported as an error instead of an
                    // empty list.
                    listener.onError(JSONObject(response).optString("message"))
                    return
                }
                // TypeToken keeps the List element type, which erasure would lose with a plain
                // class literal.
                val list: List<ClassDetailBean> = Gson().fromJson(data.optString("data"), object : TypeToken<List<ClassDetailBean>>() {}.type)
                // optInt gives 0 if last_page is missing.
                listener.onSuccess(list, data.optInt("last_page"))
            }
        })
    }
}
