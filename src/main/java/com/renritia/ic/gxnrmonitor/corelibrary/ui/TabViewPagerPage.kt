/*
 * Page-selection callback that accepts a page index and does nothing.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.ui

/** Tab / Pager 页面选择的空回调。 */
object TabViewPagerPage : (Int) -> Unit {

    override operator fun invoke(pageIndex: Int) = Unit
}
