package com.renritia.ic.gxnrmonitor.corelibrary.ui

/**
 * JcyBottomDrawer 的位置：Reset 初始位置，Up 展开，Down 收缩。
 */
enum class BottomDrawerState {
    Reset, Up, Down
}
