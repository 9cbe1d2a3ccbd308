/*
 * Holds the fixed, ordered list of five bottom navigation tabs, each pairing a label and route
 * with mipmap icons for the unselected and selected states.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.R

object Constants{

    /**
     * The list order is the order of the entries; the first entry passes the same icon for both
     * states.
     */
    val bottomNavItems = listOf(
            BottomNavItem("田长巡", R.mipmap.tab_home,R.mipmap.tab_home, route_home),
            BottomNavItem("问题", R.mipmap.tab_problem,R.mipmap.tab_problem_select, route_problem),
            BottomNavItem("预警", R.mipmap.tab_warning,R.mipmap.tab_warning_select, route_warning),
            BottomNavItem("举证", R.mipmap.tab_adduce,R.mipmap.tab_adduce_select, route_adduce),
            BottomNavItem("我的", R.mipmap.tab_my,R.mipmap.tab_my_select, route_my),
        )


}
