/*
 * Decides at launch whether the user agreement still needs accepting, using the consent flag read
 * from and written to shared preferences. With stored consent, onCreate sends the user straight to
 * login and closes this screen. Otherwise it draws a Compose screen with the privacy and user
 * agreement dialog. Accepting saves the flag, calls the application's initSDK and then goes to
 * login, while cancelling only closes the activity.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.renritia.ic.gxnrmonitor.corelibrary.comm.BaseActivity
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getAgree
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getAgreeSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.setAgreeSharedPreferences
import com.renritia.ic.gxnrmonitorappTzx.TzxApplication
import com.renritia.ic.gxnrmonitorappTzx.modules.login.ui.LoginActivity

class FirstActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With consent already stored, no content is ever set, so the dialog never draws on later
        // launches.
        if (getAgree(getAgreeSharedPreferences(this))) {
            LoginActivity.routerLogin(this, isTransition = true)
            // Finishing after starting login keeps this screen out of the back stack.
            finish()
        }else{
            setContent {
                Content()
            }
        }
    }

}

@Preview
@Composable
private fun Content() {

    // This context is later cast to Activity and its application to TzxApplication, so the
    // composable assumes it is hosted in an Activity of that application.
    val context = LocalContext.current

    Column {
        // Filler strip as tall as the status bar, painted BackgroundColor, so the dialog sits
        // below the system bar.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(statusBarHeight(context))
            .background(BackgroundColor))

        Spacer(modifier = Modifier.weight(1f))

        // In ok the flag is saved before initSDK and routing, so the next launch takes the skip
        // path in onCreate.
        DialogBody(
            title="用户协议及隐私保护声明",
            okButtonLabel = "同 意",
            cancelButtonLabel = "取 消",
            contentBoxWeight = 2f,
            ok = {
                setAgreeSharedPreferences(context,true)
                (context.applicationContext as TzxApplication).initSDK()
                LoginActivity.routerLogin(context, true)
                (context as Activity).finish()
            },
            cancel = {
                (context as Activity).finish()
            }
        ){
            // A classic TextView is hosted so the agreement text can carry spans applied by
            // setSpannableText.
            AndroidView(factory = {
                TextView(context).apply{
                    setPadding(20,10,20,10)
                    setLineSpacing(0f,1.3f)
                    this.textSize = 16f
                    this.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                    setTextColor(0xFF666666.toInt()) //设置字体颜色
                    text = "感谢您使用田长巡，我们根据最新的法律法规要求制定了《隐私协议》和《用户协议》，为了更好地保障您的权益，在您使用田长巡之前，请务必审慎阅读、充分理解各条款内容" +
                            "(特别是以粗体并下划线标注的重点条款)。"
                    append("\n")
                    append("\n")
                    append("一、您可以通过《隐私协议》了解我们收集、使用、存储、共享、转让、保护您个人信息的情况以及您所享有的相关权利；")
                    append("\n")
                    append("二、您可以通过《用户协议》了解您应如何规范地使用田长巡，以及使用田长巡的相关权利、义务和责任。")
                    append("\n")
                    append("\n")
                    append("如您同意我们按照文件中所述的内容行使相应权利并履行相关的义务，请点击同意，并开始使用我们的产品或服务。如您不同意文件中的内容或您在理解文件的过程中存在任何疑问，")
                    append("请您通过文件中的联系方式联系我们，以便我们及时帮助您理解。")
                    append("\n")
                    val protocolText = "《隐私协议》和《用户协议》"
                    // The phrase is 13 characters and first occurs at index 25 of the opening
                    // sentence, giving the range 25 to 38; indexOf returns -1 if it is absent.
                    val startIndex =  this.text.indexOf(protocolText)
                    // The last-but-one argument tells setSpannableText whether the phrase was
                    // missing.
                    setSpannableText(this.text.toString(),startIndex,startIndex+protocolText.length,startIndex == -1,context)
                }
            },
                modifier = Modifier
                .weight(1f)
                .fillMaxSize()
            )
        }
    }
}
