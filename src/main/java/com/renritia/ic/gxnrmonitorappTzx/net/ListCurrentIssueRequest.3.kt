package com.renritia.ic.gxnrmonitorappTzx.net

import android.app.Activity
import android.content.Context
import com.drake.net.Delete
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.drake.net.cache.CacheMode
import com.drake.tooltip.dialog.BubbleDialog
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.corelibrary.net.NetMethod
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.listCurrentIssueRequest(
    //请求方法 可选
    method: NetMethod?,
    //网络请求地址
    url: String?,
    //是否加载消息
    isDialog: Boolean,
    //上下文 为了AlertDialog
    context: Context?,
    //弹窗引用
    dialog: Ref.ObjectRef<BubbleDialog?>,
    //缓存控制对象
    cacheMode: CacheMode,
    //请求的body
    body: HashMap<String, Any?>
) {
    // A null or unmatched method sends no request but still reaches the dialog dismissal below.
    when (method) {
        //根据 请求方法 分类处理请求
        //GET 请求
        NetMethod.GET -> {
            // A null url becomes an empty string instead of failing here, and GET sends no body.
            Get<NetBeen<AdduceList>>(url ?: "") {
                //缓存控制对象
                setCacheMode(cacheMode)
            }.await()
        }
        //POST 请求
        NetMethod.POST -> {
            Post<NetBeen<AdduceList>>(url ?: "") {
                //缓存控制对象
                setCacheMode(cacheMode)
                //请求的body
                json(body)
            }.await()
        }
        //PUT 请求
        NetMethod.PUT -> {
            Put<NetBeen<AdduceList>>(url ?: "") {
                //缓存控制对象
                setCacheMode(cacheMode)
                //请求的body
                json(body)
            }.await()
        }
        //DELETE 请求
        NetMethod.DELETE -> {
            Delete<NetBeen<AdduceList>>(url ?: "") {
                //缓存控制对象
                setCacheMode(cacheMode)
                //请求的body
                json(body)
            }.await()
        }
        else -> {
            //请穿入正确的网络请求方法

        }

    }
    // If any await above throws, this step is skipped and the dialog stays open.
    if (isDialog) {
        // Only a live Activity gets the dismiss call, and a destroyed one is left alone.
        if (context != null && context is Activity && !context.isDestroyed) {
            dialog.element?.dismiss()
        }
    }
}
