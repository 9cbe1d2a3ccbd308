/*
 * Sets the Material corner shapes used by the theme: 4dp rounding for small and medium, square
 * large. It also adds two 12dp shapes for bottom cards.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
val bottomCard = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
val bottomShape = RoundedCornerShape(12.dp)
