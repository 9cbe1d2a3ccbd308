/*
 * A callback that does nothing, for places that need a no-argument action.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.domain

object ReportEmptyAction:()->Unit{
    override fun invoke(){

    }
}
