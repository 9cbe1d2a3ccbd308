package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.request.BodyRequest
import com.drake.net.request.UrlRequest

// 请求配置块
typealias UrlBlock = (UrlRequest) -> Unit
typealias BodyBlock = (BodyRequest) -> Unit
