/*
 * Opens the "link" extra in a WebView with JavaScript and DOM storage on, under the "title" extra.
 */
package com.example.myyk.ui.activity

import android.webkit.WebViewClient
import com.example.myyk.R
import com.example.myyk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_link.*

/** A web page: "title" in the title bar, "link" in a WebView. */
class LinkActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_link

    override fun initView() {
        setToolBarTitle(intent.getStringExtra("title"))
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        // With a WebViewClient set, followed links load in this WebView instead of being handed to
        // another app.
        web_view.webViewClient = WebViewClient()
        web_view.loadUrl(intent.getStringExtra("link") ?: "")
    }
}
