/*
 * Notice payload read by checkNotifyPush, where isPush decides whether content is shown in a
 * dialog.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.setting.data

data class NotifyBean(
    val content: String? = null,
    val isPush: Boolean = false
)
