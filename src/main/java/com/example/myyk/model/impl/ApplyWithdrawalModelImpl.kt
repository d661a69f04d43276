/*
 * Submits a withdrawal request by POST and passes the response's "data" field to an OnLoadListener
 * as text. Type and money are always sent; the other fields are added only when supplied, so the
 * server sees exactly the options the caller filled in.
 */
package com.example.myyk.model.impl

import android.content.Context
import com.example.myyk.app.MyApplication
import com.example.myyk.model.model.ApplyWithdrawalLoadModel
import com.example.myyk.okhttp.OkCallback
import com.example.myyk.okhttp.OkHttp
import com.example.myyk.presenter.OnLoadListener
import com.example.myyk.util.NetWorkUtil
import org.json.JSONObject

class ApplyWithdrawalModelImpl : ApplyWithdrawalLoadModel {
    override fun load(
        listener: OnLoadListener<String>,wd_type: Int,money: String,remark: String?,
        method_type: Int?, account: String?, account_name: String?
    ) {
        val context: Context = MyApplication.getContext()
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            listener.networkError()
            return
        }
        val params = java.util.HashMap<String,String>()
        params["wd_type"] = wd_type.toString() //提现类型
        params["money"] = money //金额
        // Remark is the only field also skipped when empty. For example, remark = "" with account
        // = "" sends account but not remark.
        if (remark != null && remark.isNotEmpty()) {
            params["remark"] = remark //备注
        }
        // A null method_type omits the key; any non-null value, including 0, is sent as its
        // decimal text.
        if (method_type != null) {
            params["method_type"] = method_type.toString() //类型
        }
        if (account != null) {
            params["account"] = account //账号
        }
        if (account_name != null) {
            params["account_name"] = account_name //账号姓名
        }
        OkHttp.post(context, "https://app.example/appApi/v1/rebateCashApply",
            params, object : OkCallback() {
                override fun onFailure(msg: String?) {
                    listener.onError(msg)
                }

                override fun onResponse(response: String?) {
                    val json = JSONObject(response!!)
                    val data =  json.optString("data")
                    listener.onSuccess(data)
                }
            })
    }
}
