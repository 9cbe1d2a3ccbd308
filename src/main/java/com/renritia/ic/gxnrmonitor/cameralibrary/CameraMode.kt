/*
 * Enumerates the capture modes that openCamera stores on the SDK singleton.
 */
package com.renritia.ic.gxnrmonitor.cameralibrary

enum class CameraMode {
    /** 默认模式 */
    Default,

    /** 仅允许拍照 */
    OnlyTakePicture
}
