/*
 * Offers two share targets in a list dialog. On a tap it builds a web-page message from the url,
 * title and description arguments and sends it to WeChat for the chosen scene. Callers chain
 * newInstance before showing the dialog; the three-argument form sends an empty description.
 */
package com.example.myyk.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.myyk.util.ToastUtil
import com.example.myyk.util.Utils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares a web page to a WeChat friend or to the moments, through the WeChat open SDK. The icon is not sent
 * (a thumbnail must be the image's bytes), so WeChat shows its own.
 */
class ShareFragment : DialogFragment() {
    fun newInstance(url: String, title: String, icon: String) = newInstance(url, title, "", icon)

    fun newInstance(url: String, title: String, desc: String, icon: String): ShareFragment {
        arguments = Bundle().apply {
            putString("url", url)
            putString("title", title)
            putString("desc", desc)
        }
        return this
    }

    /**
     * which is the tapped row: 0 sends to a chat, 1 to the timeline.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle("分享").setItems(arrayOf("微信好友", "朋友圈")) { _, which ->
            share(if (which == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline)
        }.create()

    private fun share(scene: Int) {
        val context = requireContext()
        val message = WXMediaMessage(WXWebpageObject(requireArguments().getString("url")))
        message.title = requireArguments().getString("title")
        message.description = requireArguments().getString("desc")
        val req = SendMessageToWX.Req()
        // A transaction string made unique by the millisecond lets WeChat's reply be matched to
        // this request.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        // The app id comes from stored preferences, and the API is registered with it before every
        // send.
        val api = WXAPIFactory.createWXAPI(context, Utils.getWechatAppId(context))
        api.registerApp(Utils.getWechatAppId(context))
        // sendReq returns false when the request could not be handed to WeChat; only that case
        // shows a toast.
        if (!api.sendReq(req)) ToastUtil.showShortToast(context, "分享失败，请确认已安装微信")
    }
}
