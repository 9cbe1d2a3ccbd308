/*
 * Subclasses TypeToken so the EasyUpdatePostBean type argument is kept at runtime.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

private class EasyUpdatePostTypeToken : TypeToken<EasyUpdatePostBean>()
