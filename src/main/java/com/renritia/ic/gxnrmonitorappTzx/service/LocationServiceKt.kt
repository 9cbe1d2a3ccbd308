@file:JvmName("LocationServiceKt")

package com.renritia.ic.gxnrmonitorappTzx.service

// 跳跃最大速率
const val MAX_SPEED = 100

// 两点间最小距离
const val MIN_LOCATION_DISTANCE = 5

// gps提示时间
const val TOAST_GPS_STATUS_TIME = 90 * 1000
