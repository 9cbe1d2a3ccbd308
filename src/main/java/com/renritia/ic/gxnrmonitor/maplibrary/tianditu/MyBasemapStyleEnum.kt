package com.renritia.ic.gxnrmonitor.maplibrary.tianditu

/**
 * Tianditu base maps: satellite image or vector (2D), each with its label layer.
 */
enum class MyBasemapStyleEnum {
    TIANDITU_IMAGE, TIANDITU_VECTOR
}
