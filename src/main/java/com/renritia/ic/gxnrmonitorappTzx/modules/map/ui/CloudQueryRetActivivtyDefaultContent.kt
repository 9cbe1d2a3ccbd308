/*
 * Fills the default screen content by calling Content with an empty string.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.map.ui

import androidx.compose.runtime.Composable

@Composable
internal fun CloudQueryRetActivivtyDefaultContent() {
    Content("")
}
