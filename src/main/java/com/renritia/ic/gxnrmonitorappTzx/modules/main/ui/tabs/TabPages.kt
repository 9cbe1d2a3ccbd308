/*
 * Route indices 0 to 4 for the main screen's five tabs, with a title constant for each tab.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

const val route_home = 0
const val route_problem = 1
const val route_warning = 2
const val route_adduce = 3
const val route_my = 4
const val main_tab_home = "田长巡"
const val main_tab_problem="问题"
const val main_tab_warning="预警"
const val main_tab_adduce="举证"
const val main_tab_my="我的"
