/*
 * Message kinds used by HatomMsg and HatomMsgCallBack; None is HatomMsg's default.
 */
package com.hikvision.open.app.model

enum class HatomMsgType {
    ControlPTZ,
    GetPreviewUrls,
    None
}
