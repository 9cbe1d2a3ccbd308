/*
 * Wraps an XXPermissions request for a list of permissions and passes the outcome to two lambdas;
 * onGranted is required, and onDenied defaults to doing nothing. On denial a toast always comes
 * first. A permanent denial also opens the settings page for those permissions before onDenied
 * runs.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

import android.content.Context
import com.drake.tooltip.toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

fun requestPermissions(
    context: Context,  //内容上下文
    list: List<String>,  //需要申请的权限组
    onDenied: (List<String>, Boolean) -> Unit = { _: List<String>, _: Boolean ->
    },
    onGranted: (List<String>, Boolean) -> Unit
) {
    XXPermissions.with(context)
        // 申请多个权限
        .permission(list)
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                onGranted.invoke(permissions, all)
            }

            override fun onDenied(permissions: List<String>, never: Boolean) {
                // When never is true, the user can no longer be asked, so they are sent to the
                // settings screen to grant these permissions by hand.
                if (never) {
                    toast("被永久拒绝授权，请手动授予权限")
                    XXPermissions.startPermissionActivity(context, permissions)
                } else {
                    toast("获取权限失败")
                }
                onDenied.invoke(
                    permissions,
                    never
                )
            }
        })
}
