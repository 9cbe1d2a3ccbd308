/*
 * Completes a login. The typed id and password and the token from the response are written to the
 * user preferences, and MobclickAgent is told of the sign-in for that id. UserInfo's isFirst is
 * set, and UserInfo then fetches the user, after which LoginSuccessRouteLambda opens the main
 * screen.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putIdAndPwd
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.login.data.LoginBeen
import com.umeng.analytics.MobclickAgent

internal class LoginSuccessLambda(
    private val context: Context,
    private val userId: MutableState<String>,
    private val pwd: MutableState<String>
) : (NetBeen<LoginBeen>) -> Unit {
    override fun invoke(netData: NetBeen<LoginBeen>) {
        putIdAndPwd(
            getUserSharedPreferences(context),
            userId.value ?: "",
            pwd.value ?: ""
        )
        // If the response has no data or no token, an empty token is stored in its place.
        putToken(
            getUserSharedPreferences(context),
            netData.data?.token ?: ""
        )
        MobclickAgent.onProfileSignIn(userId.value)
        UserInfo.instance.isFirst = true
        // The second parameter keeps its default value
        UserInfo.instance.userOnNet(context) { LoginSuccessRouteLambda(context).invoke(it) }
    }
}
