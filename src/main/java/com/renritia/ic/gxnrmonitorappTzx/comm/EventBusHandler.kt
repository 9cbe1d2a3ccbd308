/*
 * Turns HatomMsg requests into network calls: handleMsg routes each message by type, and each
 * handler builds a parameter map from the message bundle and toasts failures. Preview results
 * return as a HatomMsgCallBack posted on the default EventBus, with the URL under "url".
 */
package com.renritia.ic.gxnrmonitorappTzx.comm

import android.os.Bundle
import android.util.Log
import com.drake.tooltip.toast
import com.renritia.ic.gxnrmonitorappTzx.net.control
import com.renritia.ic.gxnrmonitorappTzx.net.getPreviewUrl
import com.hikvision.open.app.model.HatomMsg
import com.hikvision.open.app.model.HatomMsgCallBack
import com.hikvision.open.app.model.HatomMsgType
import org.greenrobot.eventbus.EventBus

fun handleMsg(event: HatomMsg)
{
    // Other types are ignored, and the handlers' returned bundles are discarded here.
    when(event.type)
    {
        HatomMsgType.GetPreviewUrls ->{getPreviewUrls(event)}
        HatomMsgType.ControlPTZ ->{controlPTZ(event)}
        else -> {}
    }
}

fun getPreviewUrls(event: HatomMsg):Bundle
{
    val msg = event.data
    val cameraId = HashMap<String, Any?>()
    cameraId["cameraIndexCode"] = msg.getString("cameraIndexCode")
    getPreviewUrl(null,cameraId,{ toast("获取摄像头信息失败") },{
        // A result is posted only when code is 0 and data is non-null; a non-zero code toasts the
        // server message instead.
        if (it.code==0) {
            val data = it.data
            if (data!=null)
            {
                EventBus.getDefault().post(HatomMsgCallBack( HatomMsgType.GetPreviewUrls).apply { this.data.putString("url",data.url) })
            }
        }else
        {
            toast(it.msg)
        }
    })
    return msg
}

fun controlPTZ(event: HatomMsg):Bundle
{
    val msg = event.data
    msg?.let {
        // Only a present but blank camera code skips the request
        if (it.getString("cameraIndexCode")?.isBlank() != true)
        {
            val cameraId = HashMap<String, Any?>()
            // Bundle.getInt gives 0 when action is absent, and speed is always sent as the string
            // 20.
            cameraId["action"] = it.getInt("action")
            cameraId["command"] = it.getString("command")
            cameraId["cameraIndexCode"] = it.getString("cameraIndexCode")
            cameraId["speed"] = "20"
            control(null,cameraId,{ toast("操作摄像头失败") },{
                if (it.code==0) {
                    // Empty data stays silent, one specific code gets its own toast, and any other
                    // value is shown as an error code.
                    when(val data = it.data){
                        "0x0283003f"->{
                            toast("操作频繁，请稍后在试")
                        }
                        ""->{
                        }
                        else->{
                            toast("异常,错误码：${it.data.toString()}")
                        }
                    }
                    // This is logged for every code-0 response, after any toast.
                    Log.d("controlPTZ","code:${it.data.toString()} msg:${it.msg}")
                }else
                {
                    toast(it.msg)
                }
            })
        }
    }
    return msg
}
