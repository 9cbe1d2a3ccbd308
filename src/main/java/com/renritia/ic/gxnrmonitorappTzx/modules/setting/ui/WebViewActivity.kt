/*
 * Shows a web page full screen with a title bar. routerWebView puts a title and URL into an
 * Intent, and onCreate reads them back for the scaffold title and for Content. If an extra is
 * missing, an empty string is used instead. Content builds the WebView once in the AndroidView
 * factory.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * The "title" and "url" keys must match the ones onCreate reads.
         */
        fun routerWebView(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TzxAppTheme {
                JcyScaffold(
                    true,
                    title = intent.getStringExtra("title") ?: "",
                    isShowBack = true,
                ) {
                    Content(url = intent.getStringExtra("url") ?: "")
                }
            }
        }
    }
}

@Composable
private fun Content(url: String) {
    // Adding a WebView inside AndroidView
    // with layout as full screen
    AndroidView(factory = {
        WebView(it).apply {
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            // LOAD_NO_CACHE makes every load come from the network and not from the cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Setting a WebViewClient keeps link navigation inside this WebView instead of opening
            // another app.
            webViewClient = object : WebViewClient() {}
            // loadUrl is in the factory, so the page loads only once; recomposition runs only
            // update.
            loadUrl(url)
        }
    }, modifier = Modifier
        .fillMaxSize()
        .padding(), update = {
        it.apply {
            // update runs after factory and again on each recomposition, replacing the chrome
            // client every time.
            webChromeClient = object : WebChromeClient() {}
        }
    })
}

@Preview(showBackground = true)
@Composable
fun WebView() {
    TzxAppTheme {
        Content("")
    }
}
