/*
 * Immutable payload naming the bottom-drawer page type, with optional data and title.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.data

import com.renritia.ic.gxnrmonitorappTzx.modules.main.domain.BottomDrawerPageType

data class BottomDrawerBean<out T: Any?>(
    val pageType: BottomDrawerPageType = BottomDrawerPageType.none,
    val data: T? = null,
    val title: String? = null
)
