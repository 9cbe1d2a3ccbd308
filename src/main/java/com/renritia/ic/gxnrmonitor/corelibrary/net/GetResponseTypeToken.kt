/*
 * Empty TypeToken subclass for R; it adds no members of its own.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

internal class GetResponseTypeToken<R : Any> : TypeToken<R>() {
}
