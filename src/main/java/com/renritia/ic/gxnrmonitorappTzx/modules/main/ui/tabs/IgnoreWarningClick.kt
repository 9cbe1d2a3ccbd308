/*
 * A singleton click handler for a child item of the warning list, usable wherever a (WarningBeen)
 * -> Unit callback is expected.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui.tabs

import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.WarningBeen

/** 警报列表子Item单击 */
internal object IgnoreWarningClick : (WarningBeen) -> Unit {
    override fun invoke(it: WarningBeen) {

    }
}
