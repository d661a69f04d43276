/*
 * A JUnit rule that runs a MockWebServer around each test: before starts it and points
 * OkHttp.backend at it, after clears the backend and shuts the server down. In between, the
 * dispatcher stores each request and answers it from the replies map by encoded path. params reads
 * back what the client sent, and idleUntil waits until the app has handled the replies.
 */
package com.example.myyk

import android.os.Looper
import com.example.myyk.okhttp.OkHttp
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the backend in tests: answers each path with the JSON set by [reply] ({"code":404} otherwise),
 * points OkHttp at itself and records every request.
 */
class Backend : ExternalResource() {
    private val server = MockWebServer()
    private val replies = HashMap<String, String>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    /** The reply to [path] (as "/appApi/v1/about"): {"code":200,"message":"ok","data":<data>}. */
    fun reply(path: String, data: String, code: Int = 200, message: String = "ok") {
        // data goes in as raw JSON, so strings need their own quotes. A later reply for the same
        // path replaces this one.
        replies[path] = """{"code":$code,"message":"$message","data":$data}"""
    }

    /** The last request to [path], with its query or form parameters. */
    fun last(path: String): RecordedRequest = requests.last { it.requestUrl!!.encodedPath == path }

    fun params(path: String): Map<String, String> {
        val request = last(path)
        val url = request.requestUrl!!
        // A GET gives its query parameters, one value per name. Other methods have their form body
        // split at & and at the first =, then URL-decoded: "a=1&b=x%20y" gives a=1 and b=x y.
        if (request.method == "GET") return url.queryParameterNames.associateWith { url.queryParameter(it)!! }
        return request.body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
    }

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // A path with no reply still gets HTTP 200, with code 404 inside the JSON.
                return MockResponse().setBody(replies[request.requestUrl!!.encodedPath] ?: """{"code":404,"message":"no reply"}""")
            }
        }
        server.start()
        OkHttp.backend = server.url("/").toString()
    }

    override fun after() {
        OkHttp.backend = null
        server.shutdown()
    }
}

/** OkHttp's client, whose running calls are replies not yet handed to the main looper. */
private val client = OkHttp::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as OkHttpClient

/**
 * Runs the main looper until [done] holds and every request sent has had its reply handled (replies arrive
 * from OkHttp's threads), for at most 5 s.
 */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        // The count is taken before idling. Only if no call was running then can this idle have
        // run every callback that finished calls posted. The second check catches calls that those
        // callbacks started.
        val settled = client.dispatcher.runningCallsCount() == 0
        shadowOf(Looper.getMainLooper()).idle()
        if (settled && client.dispatcher.runningCallsCount() == 0 && done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
