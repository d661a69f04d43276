package com.geetest.sdk

import android.app.AlertDialog
import android.content.Context
import org.json.JSONObject
import java.security.MessageDigest

/**
 * STAND-IN for the Geetest captcha SDK (not on Maven Central): a plain dialog the user confirms takes the
 * puzzle's place. It reads the challenge from the setup the server gave and hands it back with a validate
 * worked out from it, which also serves as the seccode: the three values the SDK's result carries.
 */
object GeetestStandIn {
    fun verify(context: Context, setup: String, onResult: (challenge: String, validate: String, seccode: String) -> Unit) {
        val challenge = runCatching { JSONObject(setup).optString("challenge") }.getOrDefault("")
        AlertDialog.Builder(context).setMessage("请点击完成验证").setNegativeButton("取消", null)
            .setPositiveButton("验证") { _, _ ->
                val validate = MessageDigest.getInstance("MD5").digest(challenge.toByteArray()).joinToString("") { "%02x".format(it) }
                onResult(challenge, validate, validate)
            }.show()
    }
}
