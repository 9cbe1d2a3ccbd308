package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNet
import com.drake.tooltip.toast
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.comm.UserBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.ProblemTypeBeen

// The problem type list request and the user info request. Each runs its request
// off the main thread, reports failures through a toast, and hands the result to a callback.
fun problemTypeList(
   onSucceed: (NetBeen<ProblemTypeBeen>) -> Unit
   ) {

   val apiUrl = "/milestone-api/api/report/problemTypeList"

   val netMethod = NetMethod.GET
   val requestMap: HashMap<String, Any> = HashMap<String,Any>()
   // Network first; the cache is read only when the request fails, so callers normally get fresh
   // problem types.
   val cacheMode: CacheMode = CacheMode.REQUEST_THEN_READ
   val dialogShow = false
   var bubbleDialog: BubbleDialog? = null

   val context: Context? = null

   scopeNet {


      val response: NetBeen<ProblemTypeBeen>? = when (netMethod) {
   // netMethod is fixed to GET, so only this branch runs; requestMap goes out as a JSON body only
   // in the POST, PUT and DELETE branches.
   NetMethod.GET -> Get<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode) }.await()
   NetMethod.POST -> Post<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
   NetMethod.PUT -> Put<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
   NetMethod.DELETE -> Delete<NetBeen<ProblemTypeBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
   else -> null
   }

           // 关闭对话框
           if (dialogShow) {
                           if (context != null) {
           // Dismissing only while the Activity is alive keeps dismiss from touching the window of
           // a destroyed Activity.
           if (context is Activity && !context.isDestroyed) {
                            bubbleDialog?.dismiss()
                            }
                            }
           }

                                    // The callback is skipped when the response is null, which is
                                    // what the else branch yields.
                                    response?.let(onSucceed)



   }.catch {
      // Runs before the toast for every failure.
      handleResponseException(it)
      // 显示错误信息
      it.message?.let { it1 ->
      if (true) {
                         // Exceptions without a message show no toast.
                         toast(it1)
                         }}

      if(dialogShow) {
                if (context != null) {
           if (context is Activity && !context.isDestroyed) {
                                    bubbleDialog?.dismiss()
                                    }
                                    }
      }
    }
}

fun getInfo(
   context: Context,
   cacheMode: CacheMode = CacheMode.READ_THEN_REQUEST,
   onFail: (Throwable) -> Unit = {},
   onSucceed: (NetBeen<UserBeen>) -> Unit
) {
   // The user id comes from the user shared preferences and is sent as the uu query parameter.
   val apiUrl = "/milestone-api/api/user/userInfo?uu=${getUserId(getUserSharedPreferences(context))}"

   // 是否显示对话框
   val dialogShow = false
   val netMethod = NetMethod.GET
   val requestMap: HashMap<String, Any> = HashMap<String,Any>()
   var bubbleDialog: BubbleDialog? = null

   // 开始网络请求
   scopeNet {
      val response: NetBeen<UserBeen>? = when (netMethod) {
      NetMethod.GET -> Get<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode) }.await()
      NetMethod.POST -> Post<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
      NetMethod.PUT -> Put<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
      NetMethod.DELETE -> Delete<NetBeen<UserBeen>>(apiUrl) { setCacheMode(cacheMode); json(requestMap) }.await()
      else -> null
      }

      // 关闭对话框
      if(dialogShow){
         if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
         }
      }

      response?.let(onSucceed)

   }.catch {
      handleResponseException(it)
      it.message?.let { it1 ->
         if (true) {
            toast(it1)}
      }
      if(dialogShow){
         if (context is Activity && !context.isDestroyed) {
            bubbleDialog?.dismiss()
         }
      }
      // Called last, after the toast, with the same throwable.
      onFail(it)
   }
}
