/*
 * Loads the app's public configuration, saves selected settings through PrefUtil, then returns the
 * whole data object as a ShopDataBean. Offline calls get networkError; otherwise a GET with no
 * parameters is sent and a transport failure goes to onError. All preference writes finish before
 * Gson parses the same data for onSuccess. So a listener that reads preferences in onSuccess
 * already sees the new values.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.entity.ShopDataBean
import com.example.myyk.model.model.ShopDataLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 公开数据
 */
class ShopDataModelImpl : ShopDataLoadModel {
    override fun load(listener: OnLoadListener<ShopDataBean?>) {
        val context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
        } else {
            val callback = object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    // Without a data object the reply's message goes to onError. Its web_color_value
                    // must be a JSON object too: each !! throws before anything is stored otherwise.
                    if (json.optJSONObject("data") == null) {
                        listener.onError(json.optString("message"))
                        return
                    }
                    val data = json.optJSONObject("data")!!
                    val value = data.optJSONObject("web_color_value")!!
                    // master and slave are stored as the theme and second colours, as plain text
                    // with no check on their colour format.
                    PrefUtil.setThemeColor(context, value.optString("master"))
                    PrefUtil.setSecondColor(context, value.optString("slave"))
                    // alipay_audit is read with optInt, which falls back to 0 when the field is
                    // missing or not a number.
                    PrefUtil.setOpenAlipay(context, data.optInt("alipay_audit"))
                    PrefUtil.setWechatQrcode(context, data.optString("wechat_qrcode"))
                    PrefUtil.setRoutineId(context, data.optString("routine_id"))
                    PrefUtil.setBookTitle(context, data.optString("ebook_title"))
                    PrefUtil.setWechatAppId(context, data.optString("app_wx_appid"))
                    PrefUtil.setPayMode(context, data.optString("pay_mode"))
                    // data is read again as text because Gson parses a JSON string, while the
                    // preference writes above used the parsed object.
                    val dataString = json.optString("data")
                    val gson = Gson()
                    val bean: ShopDataBean? =
                        gson.fromJson<ShopDataBean>(dataString, ShopDataBean::class.java)
                    listener.onSuccess(bean)
                }
            }
            OkHttp.get(context, "https://academy.example/appApi/publicData", null, callback)
        }
    }
}
