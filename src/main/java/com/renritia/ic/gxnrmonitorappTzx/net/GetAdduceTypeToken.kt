/*
 * Carries NetBeen<AdduceBean> as its generic supertype, and GetAdduce reads its type for response
 * conversion.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

class GetAdduceTypeToken: TypeToken<NetBeen<AdduceBean>>(){

}
