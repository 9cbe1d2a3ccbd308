/*
 * Shows the app's version screen: a header with the logo, app name and installed version, then
 * release notes fetched from the backend, then a button that hands a new-version check to
 * SystemVersionViewModel. SystemVersionActivity places the composable Content inside the themed
 * scaffold. Content keeps the notes in a remembered state holder that starts empty and is filled
 * only by the success callback of currentVersion, so the notes text redraws once the response
 * arrives. Destroying the screen broadcasts a RefreshStatistics intent to whatever receivers
 * listen for that action.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.JcyScaffold
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.domain.SystemVersionViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.gov.prineza.dnr.jcy.tzx.operator.R as OperatorR
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getVersionName
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgBlue
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.textGray
import com.renritia.ic.gxnrmonitorappTzx.R
import com.renritia.ic.gxnrmonitorappTzx.net.currentVersion

class SystemVersionActivity: BaseActivity() {

    /**
     * Created lazily by the viewModels delegate on first access and scoped to this activity, so
     * Content always receives the activity's own instance.
     */
    val systemVersionViewModel: SystemVersionViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI is Compose: the scaffold supplies the fixed title and the back arrow, and
        // Content fills its body.
        setContent {
            TzxAppTheme {
                JcyScaffold(
                    true,
                    title = "系统版本",
                    isShowBack = true,
                ) { Content(systemVersionViewModel) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent after super.onDestroy, as an implicit broadcast with the action RefreshStatistics,
        // so any receiver registered for that action can reload its data once this screen is gone.
        sendBroadcast(Intent("RefreshStatistics"))
    }

    companion object {

        /**
         * Starts the screen from the given Context with no extras, so everything shown comes from
         * the package and the backend.
         */
        fun routerSystemVersion(context: Context) {
            val intent = Intent(context, SystemVersionActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/**
 * Private to this file: the activity above and the preview below call it.
 */
@Composable
private fun Content(model: SystemVersionViewModel) {
    val mContext: Context = LocalContext.current
    // The heading above the notes is the installed version name followed by the update-notes
    // suffix, e.g. version 2.1.0 gives "2.1.0更新说明".
    val title = mContext.getVersionName() + "更新说明"
    // The constant key keeps the same holder across recompositions, and writing its value from the
    // callback below makes the notes Text at the bottom recompose.
    val updateContent = remember("updateContent") { mutableStateOf("") }
//      从后台获取版本更新信息
    currentVersion({
        // Failure callback: only the error's message is toasted, and the notes keep whatever they
        // showed before.
        toast(it.message)
    }, {
        // Success callback: the backend marks success with code 0, and any other code toasts the
        // server's msg and leaves the notes unchanged.
        if (it.code == 0) {
            // A null data leaves the previous text in place. A non-null data whose updatemessage
            // is null displays an empty text.
            if (it.data != null) {
                updateContent.value = it.data?.updatemessage?.toString() ?: ""
            }
        } else {
            toast(it.msg)
        }
    })

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(contentBgColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(PaddingValues(10.dp, 10.dp))
        ) {
            // FillBounds stretches the logo to exactly 80 by 80 dp without keeping its aspect
            // ratio.
            Image(
                painter = painterResource(id = R.mipmap.tzx_app_logo),
                contentDescription = null,
                modifier = Modifier.size(80.dp, 80.dp),
                contentScale = ContentScale.FillBounds
            )

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(PaddingValues(start = 10.dp)),
            ) {
                Text(
                    text = stringResource(id = OperatorR.string.core_app_name),
                    textAlign = TextAlign.Center,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 5.dp),
                )
                // Resource label, then a colon, then the version name read from the package, so
                // version 2.1.0 reads as the label followed by ":2.1.0".
                Text(
                    text = stringResource(id = OperatorR.string.current_version) + ":${mContext.getVersionName()}",
                    textAlign = TextAlign.Center,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier.padding(0.dp, 5.dp, 0.dp, 10.dp),
                )
            }
        }


        //    updateContent
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(PaddingValues(start = 10.dp)),
        ) {
            Text(
                text = title,
                color = textGray,
                textAlign = TextAlign.Start,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
            // Reads the remembered state, so this is the part that redraws when the backend notes
            // arrive, and it shows an empty string until then.
            Text(
                text = updateContent.value,
                textAlign = TextAlign.Start,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 10.dp),
            )
        }
        //  btn更新
        Button(
            shape = RoundedCornerShape(16),
            colors = ButtonDefaults.buttonColors(backgroundColor = buttonBgBlue),
            contentPadding = PaddingValues(12.dp, 14.dp),
            onClick = { model.checkNotifyPush(mContext) },
            modifier = Modifier
                .width(350.dp)
                .padding(top = 20.dp)
        ) {
            // The label comes from the shared operator resources, and the click passes the
            // composition's Context to checkNotifyPush, where the actual check is done.
            Text(text = stringResource(id = OperatorR.string.check_new))
        }
    }
}


@Preview
@Composable
fun SystemUpdate() {
    TzxAppTheme {
        // viewModel() resolves a SystemVersionViewModel from the composition's owner, because the
        // activity's viewModels delegate is not available here.
        Content(viewModel())
    }
}
