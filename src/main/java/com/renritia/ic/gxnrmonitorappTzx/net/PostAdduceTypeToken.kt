/*
 * Carries NetBeen<AdduceBean> as its generic supertype, and PostAdduce reads its type when
 * converting the response.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceBean

class PostAdduceTypeToken: TypeToken<NetBeen<AdduceBean>>(){

}
