/*
 * Handles a failed save in a scope: it shows the error in a toast, closes the dialog, logs the
 * error and saves the report with state -1.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

import android.util.Log
import com.drake.net.scope.AndroidScope
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog

class SaveErrorHandler(private  val dialog: BubbleDialog, private val  model: AdduceReportViewModel) : (AndroidScope, Throwable) -> Unit{
    override fun invoke(scope: AndroidScope, it: Throwable) {
        toast("上报失败$it")
        dialog.dismiss()
        Log.e("ProblemReportViewModel", it.toString())
        //保存举报信息
        model.saveAdduce(newState = -1)
    }
}
