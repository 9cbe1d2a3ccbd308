/*
 * Bare TypeToken subtype parameterised by R, with an empty body.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

internal class PostResponseTypeToken<R : Any> : TypeToken<R>() {
}
