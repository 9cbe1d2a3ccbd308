/*
 * Holds one bottom tab's label, normal and selected icon resources, and route.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

data class BottomNavItem(val label: String, val icon: Int,val iconSelect:Int, val route: Int)
