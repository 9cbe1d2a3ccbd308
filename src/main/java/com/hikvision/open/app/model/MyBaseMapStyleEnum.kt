/*
 * Two selectable base map styles: image or vector.
 */
package com.hikvision.open.app.model

enum class MyBaseMapStyleEnum {
    TIANDITU_IMAGE, TIANDITU_VECTOR
}
