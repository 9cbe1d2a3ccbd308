/*
 * Layout states of the home page, combining working, drawing, reporting and clock-in modes.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

/**
 * 主页布局状态
 */
enum class HomePageState {
    Default,
    Working,
    Drawing,
    WorkingAndDrawing,
    Reporting,
    WorkingAndReporting,
    EndNoReport,
    EndReport,
    ClockIn
}
