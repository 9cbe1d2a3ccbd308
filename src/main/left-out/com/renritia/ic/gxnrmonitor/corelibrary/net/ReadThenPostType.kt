/*
 * Captures TransData<CommonInfo> as a generic Type for the POST converter.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.net

import com.drake.net.reflect.TypeToken

internal class ReadThenPostType : TypeToken<TransData<CommonInfo>>()
