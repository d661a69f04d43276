package com.tencent.mm

import android.app.AlertDialog
import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import java.util.UUID

/**
 * STAND-IN for the WeChat app, which answers the open SDK's sign-in request: a plain dialog asks the user
 * to allow it, then the reply goes to the IWXAPIEventHandler as WeChat's would, a SendAuth.Resp with a
 * one-time code, or ERR_USER_CANCEL when refused.
 */
object WeChatStandIn {
    fun sendReq(context: Context, req: SendAuth.Req, handler: IWXAPIEventHandler) {
        val resp = SendAuth.Resp()
        resp.state = req.state
        // A refusal reports ERR_USER_CANCEL, where WeChat reports ERR_AUTH_DENIED, and dismissing
        // the dialog reports nothing.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL
        AlertDialog.Builder(context).setMessage("微信授权登录").setNegativeButton("拒绝") { _, _ -> handler.onResp(resp) }
            .setPositiveButton("允许") { _, _ ->
                resp.errCode = BaseResp.ErrCode.ERR_OK
                resp.code = UUID.randomUUID().toString().replace("-", "")
                handler.onResp(resp)
            }.show()
    }
}
