package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.hikvision.open.app.model.PreviewUrls

/**
 * 针对[NetBeen]<[PreviewUrls]>类
 *
 */
class DeletePreviewUrlTypeToken : TypeToken<NetBeen<PreviewUrls>>()
