/*
 * Sends a mobile number, area code and code to the server, then stores user data in preferences
 * and reports a fixed success text. Depending on type, this either logs in or binds the number.
 * Type 0 goes to the login endpoint with a push registration id and, when one is saved, a stored
 * uname. Every other type goes to the bind endpoint. Preferences are written before onSuccess, so
 * a listener can read them from PrefUtil straight away.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.PhoneLoginLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.Constants
import com.example.myyk.util.NetWorkUtil
import com.example.myyk.util.PrefUtil
import org.json.JSONObject

/**
 * 手机号登录
 */
class PhoneLoginModelImpl : PhoneLoginLoadModel {
    override fun load(listener: OnLoadListener<String>, mobile: String, area_code:String, code: String, type: Int) {
        val mContext = MyApplication.getContext()
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // Only type 0 logs in; 1, 2 and any other value all use the bind endpoint.
            val url: String = if (type == 0) {
                "https://app.example/appApi/wapLogin"
            } else {
                "https://app.example/appApi/v1/bindMobile"
            }
            val map: MutableMap<String, String> = HashMap()
            map["mobile"] = mobile
            map["area_code"] = area_code
            map["code"] = code

            if (type == 0) {
                val jpushRegisterId = PrefUtil.getJpushRegisterId(mContext)
                map["registration_id"] = jpushRegisterId
                // uname is added only when the stored value is non-empty. Otherwise the key is
                // left out of the request.
                if (PrefUtil.getFatherUname(mContext).isNotEmpty()) {
                    map["uname"] = PrefUtil.getFatherUname(mContext)
                }
            }
            OkHttp.put(mContext, url, map, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    // For type 0, the token, nickname, avatar and uname are saved from data.
                    // Fields missing inside data are saved as empty strings. If data itself is
                    // missing, nothing is stored, but success is still reported below.
                    if (type == 0) {
                        val json = JSONObject(response!!)
                        val obj: JSONObject? =
                            json.optJSONObject("data")
                        if (obj != null) {

                            val token: String = obj.optString("User_Token")
                            val nickname: String = obj.optString("nickname")
                            val avatar: String = obj.optString("avatar")
                            val uname: String = obj.optString("uname")
                            PrefUtil.setToken(mContext, token)
                            PrefUtil.setUserName(mContext, nickname)
                            PrefUtil.setUserHead(mContext, avatar)
                            PrefUtil.setUname(mContext, uname)
                        }
                    } else if (type == 1) {
                        // Type 1 overwrites the saved user with the Constants values rather than
                        // anything from the response. Type 2 and other values store nothing.
                        PrefUtil.setToken(mContext, Constants.SHORT_TIME_TOKEN)
                        PrefUtil.setUserName(mContext, Constants.SHORT_TIME_USER_NAME)
                        PrefUtil.setUserHead(mContext, Constants.SHORT_TIME_USER_HEAD)
                        PrefUtil.setUname(mContext, Constants.SHORT_UNAME)
                    }
                    // Type 2 reports that the phone number was changed. All other types, including
                    // 0 and 1, report a successful login.
                    if (type == 2) {
                        listener.onSuccess("更换手机号成功")
                    } else{
                        listener.onSuccess("登录成功")
                    }
                }

            })
        } else{
            listener.networkError()
        }
    }
}
