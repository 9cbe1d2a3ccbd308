/*
 * Sets up networking and third-party SDKs when the process starts. onCreate gives the network
 * client the server address, a JWT interceptor and a handler that sends 401 responses to login,
 * then sets a Gson converter and calls UMConfigure.preInit, which runs whatever the user has
 * agreed to. The SDKs that need the user's agreement start in initSDK, which onCreate calls only
 * when the stored agreement flag is set; initSDK is public, so it can also be called once the user
 * agrees.
 */
package com.renritia.ic.gxnrmonitorappTzx

import android.app.Application
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.drake.net.NetConfig
import com.hikvision.open.app.HaTomApp
import com.renritia.ic.gxnrmonitor.cameralibrary.JcyIssueSDK
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getAgree
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getAgreeSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.net.GsonConverter
import com.renritia.ic.gxnrmonitor.corelibrary.net.JwtTokenInterceptor
import com.renritia.ic.gxnrmonitor.corelibrary.net.handleResponseException
import com.renritia.ic.gxnrmonitorappTzx.modules.login.ui.LoginActivity
import com.umeng.commonsdk.UMConfigure

class TzxApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // 服务器地址: 系统属性 tzx.server.url, 否则取 R.string.server_url
        NetConfig.initialize(System.getProperty("tzx.server.url") ?: getString(R.string.server_url), this) {
            // this@TzxApplication is needed because inside this lambda plain this is the lambda's
            // receiver, not the Application.
            addInterceptor(JwtTokenInterceptor(this@TzxApplication))
            // 登录失效(401)时回到登录页
            handleResponseException { if (it.tag == "401") LoginActivity.routerLogin(this@TzxApplication) }
        }
        NetConfig.converter = GsonConverter()
        UMConfigure.preInit(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel))
        // 已同意用户协议与隐私政策
        if (getAgree(getAgreeSharedPreferences(this))) initSDK()
    }

    /**
     * 同意用户协议与隐私政策后才初始化的SDK
     */
    fun initSDK() {
        // The grant result is submitted before UMConfigure.init, which uses the same key and
        // channel as preInit.
        UMConfigure.submitPolicyGrantResult(this, true)
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, "")
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        HaTomApp.init(this)
        // 相机SDK的授权: 密钥取自设置 R.string.camera_sdk_key
        JcyIssueSDK.instance.init(this, getString(R.string.camera_sdk_key)) { code, msg -> Log.i("JcyIssueSDK", "$code $msg") }
    }
}
