/*
 * Once the user has been loaded, opens the main screen via MainActivity.routerHost; the UserBeen
 * passed in is not read.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.login.ui

import android.content.Context
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.MainActivity

internal class LoginSuccessRouteLambda(private val context: Context) : (UserBeen) -> Unit {
    override fun invoke(it: UserBeen) {
        MainActivity.routerHost(context)
    }
}
