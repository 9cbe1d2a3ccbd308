/*
 * Defines the app's shared Compose colours: the green theme colour used by the Material palette,
 * background, divider, drawer and pager colours, and the button and text colours.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui.theme

import androidx.compose.ui.graphics.Color

val themeColor = Color(0xFF57BD6A)
val topAppBarBgColor = Color.White
val contentBgColor = Color(0xFFF5F5F5)

/**
 * Alpha is zero, so this colour is fully transparent.
 */
val clear = Color(0x00000000)

val lineGrayColor = Color(0xFFE6E6E6) //线

val bottomDrawerBg = Color(0xFFC9C9C9)
val pagerIndicatorColor = Color(0xFF5177FD)

// 按钮
val buttonBgBlue = Color(0xFF5177FD)
val buttonBgDel = Color(0xFFE8746F)
val buttonBgOrange = Color(0xFFE68C31)
val buttonBgGreen = Color(0xFF448C80)
val buttonBgGray = Color(0xFFDBDBDB)
val buttonBgWhite = Color(0xFFFFFFFF)
// 文本
val textPurple = Color(0xFF8988FD)
val textGray = Color(0xFF7D848C)
val textBlue = Color(0xFF3A65FF)
