/*
 * Draws a small green badge with white 9 sp text marking an item as uploaded, placed in the top
 * end corner of the enclosing Box.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renritia.ic.gxnrmonitor.corelibrary.ui.theme.buttonBgGreen

/**
 * Must be called inside a Box, because align comes from BoxScope. Modifier order matters:
 * background is applied before padding, so the green also fills the 4 dp side and 2 dp top and
 * bottom padding around the text.
 */
@Composable
fun BoxScope.UploadedTag() {
    Text(
        text = "已上传",
        modifier = Modifier
            .background(buttonBgGreen)
            .wrapContentSize()
            .padding(
                start = 4.dp,
                top = 2.dp,
                end = 4.dp,
                bottom = 2.dp
            )
            .align(Alignment.TopEnd),
        color = Color.White,
        fontSize = 9.sp,
        textAlign = TextAlign.Center
    )
}
