/*
 * Keeps SDK state in a lazily created singleton: a secret key, a signature code fetched from an
 * auth service, the current user and the camera mode. One init overload posts the key to get the
 * signature, and the other accepts both values directly. openCamera refuses to launch until both
 * are non-blank, then records the mode and user and starts CameraXActivity. requestCheckCode sends
 * a list of hashes to get verification codes, either through a callback or synchronously, and
 * reports failures with code -1024.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.renritia.ic.gxnrmonitor.cameralibrary.been.MediaFile
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.NetBeen
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.OkhttpUtils
import com.renritia.ic.gxnrmonitor.cameralibrary.utils.VerifyCodeBeen

class JcyIssueSDK {

    companion object{
        const val TAG = "JcyIssueSDK"
        /**
         * The SYNCHRONIZED lazy mode makes concurrent first accesses share one instance.
         */
        val instance : JcyIssueSDK by lazy(mode= LazyThreadSafetyMode.SYNCHRONIZED) { JcyIssueSDK()}
    }

    /**
     * 请求返回签名
     */
    var signCode:String = ""

    /**
     * 人员身份号
     */
    var psry:String = ""

    /**
     * Sent with every request; either init overload sets it.
     */
    private var secretKey:String = ""

    var cameraMode = CameraMode.Default

    /**
     * SDK 初始化
     * @param secretKey 秘钥信息
     * @param onCallBack 回调函数
     */
    fun init(context: Context,secretKey:String, onCallBack: ((code: Int,msg:String) -> Unit)?) {
        // A blank key returns without calling onCallBack and leaves the earlier key and signCode
        // unchanged.
        if(secretKey.isBlank()){
            Log.d(TAG,"请填写secretKey")
            return
        }
        this.secretKey = secretKey
        val url = "https://api.auth-host.example/auth-service-api/open/api/auth/credentialCode"
        OkhttpUtils.getInstance().post(context,url,secretKey, hashMapOf<String,Any>(),onSuccess={
            try {
                val netBeen = Gson().fromJson<NetBeen>(it,NetBeen::class.java)
                // Only code 0 updates signCode, and null data becomes empty, which openCamera
                // treats as uninitialized; the callback gets the server's code in every case.
                if (netBeen.code == 0){
                    signCode = netBeen.data ?: ""
                }
                onCallBack?.invoke(netBeen.code,netBeen.msg)
            }catch (e:Exception){
                e.printStackTrace()
                // A parse failure, such as malformed JSON, reports -1024 with the exception text
                // and leaves signCode as it was.
                onCallBack?.invoke(-1024,e.toString())
            }
        })
    }

    /**
     * 直接使用已有的签名初始化
     */
    fun init(secretKey:String,signCode:String){
        // Unlike the network overload, this one does not check for blank values.
        this.secretKey = secretKey
        this.signCode = signCode
    }

    /**
     * 本地hash校验
     * @param requestHash 文件hash值列表
     * @param onCallBack 回调函数，返回校验码信息
     */
    fun requestCheckCode(context: Context,requestHash: List<String>,onCallBack: ((code: Int,msg:String,verifyCodeList:List<VerifyCodeBeen.VerifyCodeItem>?) -> Unit)){
        val url = "https://api.auth-host.example/auth-service-api/open/api/auth/checkCode"
        // No init check is made here, so an empty secretKey is sent as is.
        OkhttpUtils.getInstance().post(context,url,secretKey, hashMapOf("hashList" to requestHash),
        onFail = {
            onCallBack.invoke(-1024,it,null)
        },
        onSuccess = {
            try {
                val verifyCodeBeen = Gson().fromJson<VerifyCodeBeen>(it,VerifyCodeBeen::class.java)
                onCallBack.invoke(verifyCodeBeen.code,verifyCodeBeen.msg,verifyCodeBeen.data)
            }catch (e:Exception){
                e.printStackTrace()
                onCallBack.invoke(-1024,e.toString(),null)
            }
        })
    }
    /**
     * 本地hash校验(同步方式)
     * @param requestHash 文件hash值列表
     * @return 成功返回校验码信息，失败返回code为-1024的结果
     */
    fun requestCheckCode(context: Context,requestHash: List<String>): VerifyCodeBeen {
        try {
            val url = "https://api.auth-host.example/auth-service-api/open/api/auth/checkCode"
            val response = OkhttpUtils.getInstance().postSync(context,url,secretKey, hashMapOf("hashList" to requestHash))
            val body = response.body
            if (body != null) {
                // A successful parse returns the server's own code and message; body.string()
                // consumes the response stream.
                return Gson().fromJson(body.string(),VerifyCodeBeen::class.java)
            }
        }catch (e:Exception){
            e.printStackTrace()
            return VerifyCodeBeen(-1024,e.toString(),null)
        }
        // Reached when the response has no body.
        return VerifyCodeBeen(-1024,"接口数据异常",null)
    }


    /**
     * 打开相机
     * @param username 人员
     * @param mode 限制相机拍摄模式，默认为 CameraMode.Default
     * @param adapter 自定义小窗详情显示界面
     * @param captureMedia 拍照完成监听
     */
    fun openCamera(context:Context,
                   username:String,
                   mode: CameraMode = CameraMode.Default,
                   adapter: SmallWindowsAdapter? = null,
                   captureMedia: ((mediaFile: MediaFile) -> Unit)?){
        // The signature is checked before the key, so a blank signCode logs the init message even
        // if the key is also blank.
        if (signCode.isBlank()){
            Log.d(TAG,"sdk初始化失败，请执行init()")
            return
        }
        if (secretKey.isBlank()){
            Log.d(TAG,"sdk初始化失败，请填写secretKey")
            return
        }
        // Mode and user are written to the shared singleton before launch, so later readers see
        // this call's values.
        this.cameraMode = mode
        this.psry = username
        CameraXActivity.routerCameraX(context,adapter,captureMedia)
    }

}
