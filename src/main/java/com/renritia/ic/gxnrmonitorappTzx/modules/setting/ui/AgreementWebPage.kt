/*
 * Shows the user agreement as a Compose screen: a WebView renders a bundled HTML asset, and a
 * bottom bar holds a consent checkbox and agree and decline buttons. Consent is kept in the agree
 * shared preferences, not just in Compose state. The checkbox writes it on every toggle, the agree
 * button reads it back, and the decline button clears it. Only once the stored flag reads true
 * does the agree path initialise the application's SDK, open login and finish this activity.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.agreeSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.clearAgreeUserProtocolAndPrivacyPolicy
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getAgree
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putAgreeUserProtocolAndPrivacyPolicy
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgGreen
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgWhite
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textGray
import com.renritia.ic.gxnrmonitorappTzx.TzxApplication
import com.renritia.ic.gxnrmonitorappTzx.modules.login.ui.LoginActivity
import kotlin.system.exitProcess

@Composable
private fun Content() {
    // Later code casts this context to Activity and its applicationContext to TzxApplication, so
    // the screen must be hosted in an Activity of that application or those casts throw.
    val context = LocalContext.current
    // This flag only drives what the checkbox shows, and it starts unchecked even when consent was
    // stored earlier. The agree button never reads it; it asks the preferences instead.
    var isAgree by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(contentBgColor)
    ) {
        // The factory runs once to build the WebView, while update runs on first composition and
        // on every recomposition, replacing the chrome client each time. The 100dp bottom padding
        // keeps page content clear of the button bar.
        AndroidView(factory = { context ->
            WebView(context).apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                with(settings) {
                    javaScriptEnabled = true
                    blockNetworkImage = false
                    loadWithOverviewMode = true
                }
                // Setting any WebViewClient makes links load inside this WebView instead of being
                // handed to another app.
                webViewClient = object : WebViewClient() {

                }
                loadUrl("file:android_asset/UserProtocol.html")
            }
        }, update = {
            it.webChromeClient = object : WebChromeClient() {}
        }, modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 100.dp)

        )

        //用户协议
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 6.dp, top = 6.dp, end = 6.dp)
                .fillMaxWidth()
                .height(150.dp), horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each toggle persists at once, so checking then unchecking leaves false stored and
            // the agree button will refuse.
            Checkbox(
                checked = isAgree,
                onCheckedChange = {
                    isAgree = it
                    context.agreeSharedPreferences.putAgreeUserProtocolAndPrivacyPolicy(it)
                }
            )
            Text(
                text = "已阅读并同意",
                color = textGray,
                fontSize = 13.sp
            )

            Text(
                text = "《用户协议》",
                color = textGray,
                fontSize = 13.sp
            )

            Text(
                text = "和",
                color = textGray,
                fontSize = 13.sp
            )

            // Only this label is clickable: it opens the privacy policy in WebViewActivity,
            // passing a page title and a web address.
            Text(
                text = "《隐私政策》",
                modifier = Modifier.clickable {
                    WebViewActivity.routerWebView(
                        context,
                        "隐私政策",
                        "https://app.example/docs/private-policy.html"
                    )
                },
                color = textBlue,
                fontSize = 13.sp
            )

        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stored consent is cleared before the process exits with status 0, so the next
            // launch starts with no agreement on record.
            Button(
                onClick = {

                    context.agreeSharedPreferences.clearAgreeUserProtocolAndPrivacyPolicy()
                    exitProcess(0)
                },
                modifier = Modifier
                    .weight(0.5f)
                    .padding(end = 6.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgWhite, contentColor = Color.White
                ),
                content = {
                    Text(text = "不同意并退出")
                }
            )

            Button(
                onClick = {
                    if (context.agreeSharedPreferences.getAgree()) {
                        // The SDK starts only here, after consent is confirmed, so nothing it does
                        // runs before the user agrees.
                        context.applicationContext.let {
                            (it as TzxApplication).initSDK()
                        }
                        // Finishing this activity after starting login removes it from the back
                        // stack, so pressing back on the login screen does not return here.
                        LoginActivity.routerLogin(context)
                        (context as Activity).finish()
                    } else {
                        toast("请先阅读并同意用户协议与隐私政策")
                    }
                },
                modifier = Modifier
                    .weight(0.5f)
                    .padding(start = 6.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = buttonBgGreen, contentColor = Color.White
                ),
                content = {
                    Text(text = "同意")
                }
            )
        }
    }
}

/**
 * Design-time preview that wraps the screen in the app theme so its colours and shapes resolve.
 */
@Preview
@Composable
fun First() {
    TzxAppTheme {
        Content()
    }
}
