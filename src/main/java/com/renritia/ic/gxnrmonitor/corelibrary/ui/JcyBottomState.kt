package com.renritia.ic.gxnrmonitor.corelibrary.ui

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * JcyBottomDrawer 的外部控制：down 置 true 时收缩抽屉，抽屉用后复位为 false。
 */
class JcyBottomState {
    val down = MutableStateFlow(false)
}
