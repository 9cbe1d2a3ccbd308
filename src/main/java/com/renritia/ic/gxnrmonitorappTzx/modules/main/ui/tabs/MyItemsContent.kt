/*
 * Builds one row of the "my" tab menu: ItemBarTitle at the given index supplies the title, and a
 * click on that row starts the matching screen, logs out or opens a web page, all with the Context
 * given at construction.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.ui.InspectionRecordActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.login.ui.ResetPwdActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui.DeleteUserActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui.SystemVersionActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui.UserManualActivity
import com.renritia.ic.gxnrmonitorappTzx.modules.setting.ui.WebViewActivity

// Menu entries of the "my" tab; the index selects the action
class MyItemsContent(
    private val context: Context
) {
    /**
     * The title and the click action are both chosen by index, so any reordering of ItemBarTitle
     * must be matched in the when below.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // The click lambda captures index and context, and an index with no branch in the when
        // makes the click do nothing.
        ItemBar(index, ItemBarTitle[index], onClick = {
            when (index) {
                0 -> InspectionRecordActivity.routerInspectionRecord(context)
                1 -> ResetPwdActivity.routerResetPwd(context)
                2 -> UserManualActivity.routerUserManual(context)
                3 -> SystemVersionActivity.routerSystemVersion(context)
                // Logout goes through the shared UserInfo instance rather than a router call on an
                // Activity.
                4 -> UserInfo.instance.logout(context)
                // Indices 5 and 6 both open WebViewActivity and differ only in the page title and
                // URL passed.
                5 -> WebViewActivity.routerWebView(
                    context,
                    "隐私政策",
                    "https://app.monitor.example/milestone-doc/private-policy.html"
                )

                6 -> WebViewActivity.routerWebView(
                    context,
                    "用户协议",
                    "https://app.monitor.example/milestone-doc/user-protocol.html"
                )

                // Account deletion is the last entry, so ItemBarTitle needs its matching title at
                // position 7.
                7 -> DeleteUserActivity.routerDeleteUser(context)
            }
        })
    }
}
