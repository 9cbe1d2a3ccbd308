/*
 * Shows the account deletion screen: the current username, record counts loaded through
 * getStatistics, a fixed warning text, and a delete button. The button only opens a platform
 * AlertDialog. Only its positive button calls deleteUser, whose callback logs out through UserInfo
 * and toasts the returned message. Control flows onCreate → DeleteUserPage → delete → deleteUser
 * callback.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.TzxAppTheme
import android.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.bottomShape
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.contentBgColor
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.themeColor
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.net.deleteUser
import com.renritia.ic.gxnrmonitorappTzx.net.getStatistics

class DeleteUserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TzxAppTheme {
                DeleteUserPage()
            }
        }
    }


    companion object {

        fun routerDeleteUser(context: Context) {
            val intent = Intent(context, DeleteUserActivity::class.java)
            context.startActivity(intent)
        }
    }
}

@Preview
@Composable
private fun DeleteUserPage() {

    val context = LocalContext.current
    // An empty string means "not loaded yet". The key is a constant string, so this acts like
    // plain remember: the value survives recomposition but not activity recreation.
    var updateContent by remember("updateContent"){ mutableStateOf("") }
    // The request is issued from composition while the text is empty. If data comes back null the
    // text stays empty, and any later recomposition sends the request again.
    if(updateContent.length==0){ // 获取统计信息
        getStatistics {
            val data = it.data
            if(data!=null){
                // For example, patrolCount 3, reportCount 1 and evidenceCount 0 give
                // "您的账号拥有3次巡田记录，1起上报记录，0次举证记录。". Setting the state recomposes the page, and
                // because the text is now non-empty, no further request is made.
                updateContent = "您的账号拥有${data.patrolCount}次巡田记录，${data.reportCount}起上报记录，${data.evidenceCount}次举证记录。"
            }
        }
    }

    // All content sits in one item, so the whole page scrolls as a single block.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(contentBgColor)
            .padding(start = 10.dp, end = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            // The username is read from UserInfo each time this item is composed.
            Text(
                text = "田长巡账号：" + UserInfo.instance.user(context).username,
                modifier = Modifier.padding(start = 0.dp, top = 30.dp, end = 0.dp, bottom = 5.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = updateContent,
                modifier = Modifier.padding(10.dp),
                color = Color(0xFF717171),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )
            Text(
                text = "注销田长巡账号是不可恢复的操作，您应自行备份田长巡账号相关的信息和数据。操作之前，请确认与田长巡账号相关的所有服务均已进行妥善处理。" +
                        "请谨记:注销田长巡账号，您将无法再使用本田长巡账号或找回您添加或绑定的任何内容或信息(即使您使用相同的手机号码再次注册并使用田长巡)，包括但不限于:\n" +
                        "1)本账号将无法继续登录使用；\n" +
                        "2)本账号的个人资料和历史信息均无法找回；\n" +
                        "3)本账号所拥有的巡田记录、上报记录、举证记录等数据不可恢复和转移;\n" +
                        "4)在账号注销期间，如果您的账号被其他人投诉、国家机关调查或者处于诉讼、仲裁程序中，示例运营单位有权自行终止您的田长巡账号注销申请而且无须经过您的" +
                        "同意。\n" +
                        "成功提交注销申请后，系统进行处理，我们将在承诺时限 (15天内 ) 完成注销。在此期间，您如果重新登录账户，注销流程将中止。\n" +
                        "请注意，注销您的田长巡账号并不代表本账号注销前的行为和相关责任得到豁免或减轻。",
                    modifier = Modifier.padding(10.dp),
                color = Color(0xFF717171),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )
            // Tapping the button deletes nothing by itself; it only opens the confirmation dialog.
            Button(
                onClick = {  delete(context) },
                modifier = Modifier
                    .padding(top = 50.dp, bottom = 50.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                shape = bottomShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = themeColor, contentColor = Color.White),

                ) {
                Text(
                    text = "注销账号",
                )
            }
        }
    }
}

/**
 * This uses the platform AlertDialog, which needs an Activity context. The LocalContext passed
 * from the page is that activity.
 */
private fun delete(context: Context) {
    val builder = AlertDialog.Builder(context)
    builder.setTitle("账户注销确认")
    builder.setMessage("成功提交注销申请后，系统进行处理，我们将在承诺时限 (15天内 ) 完成注销。在此期间，您如果重新登录账户，注销流程将中止。")
    // The platform dialog closes itself when this button is tapped, and then the deletion request
    // starts.
    builder.setPositiveButton("确认继续注销"){ di, i ->
        deleteUser(context,{
            // The local logout runs before the toast, inside the callback that deleteUser invokes
            // with its response.
            UserInfo.instance.logout(context)
            it.msg.toast()
        })
    }
    // Closes the dialog without sending any request.
    builder.setNegativeButton("暂不注销"){ di, i ->
        di.dismiss()
    }

    // The dialog keeps the default cancelable setting, so Back or a tap outside it also closes it
    // without deleting.
    builder.create().show()
}
