/*
 * Shows a full-screen WebView that loads a fixed manual page with JavaScript enabled. Any download
 * the page starts is handed to an outside app through an ACTION_VIEW intent. UserManual wraps the
 * private Content in the app theme, and the JvmName annotation fixes the generated class name as
 * UserManualActivityKt.
 */
@file:JvmName("UserManualActivityKt")

package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme

@Composable
private fun Content() {
    val context = LocalContext.current
    AndroidView(
        factory = { context ->
        WebView(context).apply {
            settings.javaScriptEnabled = true
            // An empty WebViewClient makes links in the page load inside this WebView instead of
            // being handed to another app.
            webViewClient = object : WebViewClient() {
            }

            // 设置下载监听器
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                // 交给浏览器打开下载链接
                val uri = Uri.parse(url)
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    data = uri
                }
                // When no installed app accepts the link, the exception is caught and the download
                // does nothing.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }

            // Loaded once, when factory creates the view; the update block after it runs then and
            // again on recomposition, installing a fresh default WebChromeClient each time.
            loadUrl("https://app.monitor.example/milestone-teach/")
        } }, modifier = Modifier.fillMaxSize(),
        update = {
            it.webChromeClient = object : WebChromeClient() {
            }
        }
    )
}

@Composable
fun UserManual() {
    TzxAppTheme {
        Content()
    }
}
