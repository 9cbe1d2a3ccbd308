/*
 * Subclass whose type captures NetBeen<PreviewUrls> at runtime, for passing to a converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.hikvision.open.app.model.PreviewUrls

internal class PreviewUrlTypeToken : TypeToken<NetBeen<PreviewUrls>>()
