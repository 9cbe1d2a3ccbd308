/*
 * Two opaque ARGB colour constants for Compose UI.
 */
package com.renritia.ic.gxnrmonitorappTzx.theme

import androidx.compose.ui.graphics.Color

val loginTxtButtom = Color(0xFF6D8BF4)
val problemItemBG = Color(0xFFE3EBF8)
