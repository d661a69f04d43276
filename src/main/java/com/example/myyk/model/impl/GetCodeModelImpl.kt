/*
 * Asks the server to send a verification code to a mobile number. The type argument picks the
 * endpoint and the HTTP method. The three GEETEST values are read from Constants at call time, so
 * they must already hold the current challenge results before load runs. On both paths, failures
 * go to onError.
 */
package com.example.myyk.model.impl

import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.GetCodeLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.Constants
import com.example.myyk.util.NetWorkUtil

class GetCodeModelImpl : GetCodeLoadModel{
    override fun load(listener: OnLoadListener<String>, mobile: String, area_code: String, type: Int) {
        val mContext = MyApplication.getContext()
        if(!NetWorkUtil.isNetworkAvailable(mContext)){
            listener.networkError()
        }else {
            var map = HashMap<String,String>()
            map["mobile"] = mobile
            map["area_code"] = area_code
            map["geetest_challenge"] = Constants.GEETEST_CHALLENGE
            map["geetest_seccode"] = Constants.GEETEST_SECCODE
            map["geetest_validate"] = Constants.GEETEST_VALIDATE
            // Type 0 sends a GET to getCode. Types 1 and 2 share a POST to sendCode. Any other
            // value matches no branch, so no request is sent and the listener is never called.
            when(type) {
                0 -> OkHttp.get(mContext, "https://app.example/appApi/getCode",map, object : OkCallback() {
                    override fun onFailure(msg: String?) {
                        listener.onError(msg)
                    }

                    override fun onResponse(response: String?) {
                        // The reply body is not read here. Any response that reaches onResponse is
                        // reported as the same fixed success message.
                        listener.onSuccess("获取验证码成功")
                    }
                })
                1, 2 -> OkHttp.post(mContext, "https://app.example/appApi/v1/sendCode",map, object : OkCallback() {
                    override fun onFailure(msg: String?) {
                        listener.onError(msg)
                    }

                    override fun onResponse(response: String?) {
                        listener.onSuccess("获取验证码成功")
                    }
                })
            }
        }
    }
}
