/*
 * Shows a static about screen built with Compose: the logo, the app name, the version, a
 * description paragraph, and two rows that open bundled HTML pages. The activity places
 * AboutUsPage inside TzxAppTheme, and AboutUs offers the same themed page to callers outside this
 * file. Each row passes its title and an asset URL to WebViewActivity. When the activity is
 * destroyed it sends a "RefreshStatistics" broadcast so that listeners elsewhere can react.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionName
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitorappTzx.R

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TzxAppTheme {
                AboutUsPage()
            }
        }
    }

    /**
     * onDestroy also runs when a configuration change such as rotation recreates the activity, so
     * the broadcast can fire more than once in a single visit.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This is an implicit intent with only an action and no extras, so it reaches every
        // receiver registered for that action string.
        val intent = Intent("RefreshStatistics")
        sendBroadcast(intent)
    }

    companion object {

        /**
         * Builds an explicit intent for this activity and starts it from whatever context the
         * caller passes.
         */
        fun routerAboutUs(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/**
 * 关于我们
 */
@Composable
private fun AboutUsPage() {
    // The context is captured here because the click lambdas below run outside composition, where
    // LocalContext cannot be read.
    val context: Context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize()
            .background(contentBgColor)
            .padding(start = 10.dp, end = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A fixed 40dp empty box adds space above the logo.
        Box(modifier = Modifier.size(40.dp))

        // FillBounds forces the logo into 100x100dp, so a non-square source image is stretched
        // rather than cropped.
        Image(
            painter = painterResource(id = R.mipmap.tzx_app_logo),
            contentDescription = null,
            modifier = Modifier.size(width = 100.dp, height = 100.dp),
            contentScale = ContentScale.FillBounds,
        )

        // The app name comes from the cn.gov.prineza.dnr.jcy.tzx.operator resource package, not from
        // this module's R. Renaming or moving that string breaks this reference.
        Text(
            text = stringResource(cn.gov.prineza.dnr.jcy.tzx.operator.R.string.core_app_name),
            modifier = Modifier.padding(top = 10.dp, bottom = 5.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // The version text comes from the getVersionName extension on the current context, read
        // each time this text is composed.
        Text(
            text = context.getVersionName(),
            modifier = Modifier.padding(top = 5.dp, bottom = 10.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        // The leading spaces act as a first-line indent, and the trailing newline adds an empty
        // line below the paragraph.
        Text(
            text = "         田长巡依托广西国土空间基础信息平台,采用广西综合监测构建的“天空地人网”体系化技术手段,为广西壮族自治区各级田长与网格员提供巡田、上报、举证、预警、督办与考核等服务，助力广西耕地保护精准化。\n",
            modifier = Modifier.padding(10.dp),
            color = Color(0xFF717171),
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        // Modifier order matters here: the white background covers the full row, but clickable
        // comes after the 8dp side padding. The tap target is therefore the row width minus 16dp.
        Row(
            modifier = Modifier.background(Color.White)
                .padding(start = 8.dp, end = 8.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // The URL points into the app's asset folder, so the page is read from the APK
                    // and not from the network.
                    WebViewActivity.routerWebView(
                        context,
                        "隐私政策",
                        "file:android_asset/PrivacyPolicy.html"
                    )
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // SpaceBetween pushes this label to the left edge and the arrow to the right edge.
            Text(
                text = "隐私政策",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Start
            )

            Image(
                painter = painterResource(id = R.mipmap.arrow),
                contentDescription = null,
                modifier = Modifier.size(width = 15.dp, height = 15.dp),
                contentScale = ContentScale.FillBounds
            )
        }
        // A 10dp gap separates the two rows.
        Box(modifier = Modifier.size(10.dp))
        // This row has the same layout and modifier order as the row above, but it opens the user
        // agreement asset.
        Row(
            modifier = Modifier.background(Color.White)
                .padding(start = 8.dp, end = 8.dp)

                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    WebViewActivity.routerWebView(
                        context,
                        "用户协议",
                        "file:android_asset/UserProtocol.html"
                    )
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "用户协议",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Start
            )

            Image(
                painter = painterResource(id = R.mipmap.arrow),
                contentDescription = null,
                modifier = Modifier.size(width = 15.dp, height = 15.dp),
                contentScale = ContentScale.FillBounds
            )
        }


    }
}

/**
 * Wraps the private page in the app theme so it can be shown from outside this file.
 */
@Composable
fun AboutUs() {


    TzxAppTheme {
        AboutUsPage()
    }
}
