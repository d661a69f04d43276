/*
 * Each verb method builds a Request.Builder and hands it to send. send may redirect the host, sets
 * the token header and enqueues the call on one shared client. The reply is read and parsed on
 * OkHttp's worker thread, and only the chosen OkCallback method is posted through mainHandler.
 * Context is used only to read the stored token.
 */
package com.example.myyk.okhttp

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.myyk.util.Constants
import com.example.myyk.util.PrefUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The app's HTTP wrapper. GET sends params as the query, POST, PUT and DELETE as a form. The stored login
 * token goes in the "token" header. A reply is a JSON envelope {code, message, data}: code 200 hands the
 * whole body to onResponse, any other code (or a transport error) hands a message to onFailure. Both run
 * on the main thread.
 */
object OkHttp {
    /**
     * When set (as "http://host:port"), every request goes to this scheme, host and port instead of the
     * one in its URL; path and query stay. Unset by default; read from the system property myyk.backend.
     */
    @JvmField
    var backend: String? = System.getProperty("myyk.backend")

    /**
     * Compared with the envelope's code field, not with the HTTP status.
     */
    private const val SUCCESS = 200
    /**
     * One client serves every call, so connections and dispatcher threads are shared.
     */
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun get(context: Context, url: String, params: Map<out String?, String?>?, callback: OkCallback) {
        // toHttpUrl throws on a malformed url, on the caller's thread, before any callback runs.
        val builder = url.toHttpUrl().newBuilder()
        // Null keys are skipped, but a null value still adds the bare key, unlike form, which
        // drops the whole pair.
        params?.forEach { (key, value) -> if (key != null) builder.addQueryParameter(key, value) }
        send(context, Request.Builder().url(builder.build()), callback)
    }

    fun post(context: Context, url: String, params: Map<out String?, String?>?, callback: OkCallback) =
        send(context, Request.Builder().url(url).post(form(params)), callback)

    fun put(context: Context, url: String, params: Map<out String?, String?>?, callback: OkCallback) =
        send(context, Request.Builder().url(url).put(form(params)), callback)

    fun delete(context: Context, url: String, params: Map<out String?, String?>?, callback: OkCallback) =
        send(context, Request.Builder().url(url).delete(form(params)), callback)

    private fun form(params: Map<out String?, String?>?): FormBody {
        val body = FormBody.Builder()
        // Pairs with a null key or value are left out, so {"a":"1","b":null} sends only a=1.
        params?.forEach { (key, value) -> if (key != null && value != null) body.add(key, value) }
        return body.build()
    }

    private fun send(context: Context, builder: Request.Builder, callback: OkCallback) {
        // Built here only to read the URL; the builder is built again after the host change and
        // the header.
        val request = builder.build()
        val target = backend?.toHttpUrl()
        if (target != null) {
            // Only scheme, host and port change. A backend with no port takes its scheme's
            // default, so an http backend sends an https request on 443 to port 80.
            builder.url(request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build())
        }
        // Before a WeChat sign-in has bound a phone, its short-time token stands for the login.
        builder.header("token", PrefUtil.getToken(context).ifEmpty { Constants.SHORT_TIME_TOKEN })
        // enqueue returns at once; the methods below run on an OkHttp worker thread.
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // e.message can be null, so the exception's toString is used in its place.
                mainHandler.post { callback.onFailure(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read in full here, off the main thread; use closes the response afterwards.
                val body = response.use { it.body!!.string() }
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    // Any parse failure, such as an HTML error page, becomes null.
                    null
                }
                mainHandler.post {
                    when {
                        // For a reply that is not JSON only the status is kept; a 502 page gives
                        // "HTTP 502".
                        json == null -> callback.onFailure("HTTP ${response.code}")
                        // optInt gives 0 for a missing code and optString gives "" for a missing
                        // message, so {"code":500} fails with an empty message. The HTTP status is
                        // ignored once the body parses: a 500 whose JSON says code 200 still
                        // succeeds.
                        json.optInt("code") != SUCCESS -> callback.onFailure(json.optString("message"))
                        else -> callback.onResponse(body)
                    }
                }
            }
        })
    }
}
