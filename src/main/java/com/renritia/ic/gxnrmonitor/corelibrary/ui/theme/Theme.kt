/*
 * Wraps Compose content in a MaterialTheme built from the app's light palette, the shared
 * Typography value and the Shapes value.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Primary, its variant and secondary all use themeColor. Every other colour slot keeps its
 * lightColors default.
 */
private val LightColorPalette = lightColors(
    primary = themeColor,
    primaryVariant = themeColor,
    secondary = themeColor
)

@Composable
fun TzxAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = LightColorPalette
    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
