/*
 * Checks OkHttp.get end to end: a request to an absolute app.example URL reaches the Backend
 * carrying the stored token as a header and the parameters as a query, and the reply envelope
 * decides which callback fires. call waits until either callback sets result, prefixing it with
 * which one fired.
 */
package com.example.myyk.okhttp

import com.example.myyk.Backend
import com.example.myyk.app.MyApplication
import com.example.myyk.idleUntil
import com.example.myyk.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkHttpTest {
    @get:Rule
    val backend = Backend()

    private fun call(url: String): String {
        var result: String? = null
        OkHttp.get(MyApplication.getContext(), url, mapOf("page" to "1"), object : OkCallback() {
            override fun onFailure(msg: String?) { result = "failure:$msg" }
            override fun onResponse(response: String?) { result = "response:$response" }
        })
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun redirectsToBackendWithTokenAndRoutesEnvelopeFailure() {
        PrefUtil.setToken(MyApplication.getContext(), "t1")
        backend.reply("/appApi/v1/about", "1")
        // The Backend wraps data 1 in an envelope with code 200 and message ok, and onResponse
        // receives the whole envelope.
        assertEquals("response:{\"code\":200,\"message\":\"ok\",\"data\":1}", call("https://app.example/appApi/v1/about"))
        assertEquals("t1", backend.last("/appApi/v1/about").getHeader("token"))
        assertEquals(mapOf("page" to "1"), backend.params("/appApi/v1/about"))
        backend.reply("/appApi/v1/about", "null", code = 500, message = "denied")
        // A non-200 envelope goes to onFailure with only its message.
        assertEquals("failure:denied", call("https://app.example/appApi/v1/about"))
    }
}
