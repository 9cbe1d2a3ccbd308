package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.dialog.BubbleDialog
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import kotlin.jvm.internal.Ref

//异常处理
class ListProblemCatch(
    private val isHandleResponseException:Boolean,//是否使用默认异常处理
    private val url:String?,//链接
    private val isDialog:Boolean,//是否使用弹窗
    private val context: Context?,//用于判断Activity是否已销毁
    private val dialog: Ref.ObjectRef<BubbleDialog?>,//弹窗对象
    private val onCatch:(Throwable)->Unit//异常回调
): (AndroidScope, Throwable) -> Unit {
    /**
     * Order matters: default handling runs first, then the message toast, then the dialog is
     * closed before onCatch sees the error. An error with a null message shows no toast.
     */
    override fun invoke(scope: AndroidScope, it: Throwable) {
        if(isHandleResponseException) it.handleResponseException()
        if(it.message != null) toast(it.message)
        if(isDialog&&context is Activity&&!context.isDestroyed){
            dialog.element?.dismiss()
        }
        onCatch(it)
    }
}
