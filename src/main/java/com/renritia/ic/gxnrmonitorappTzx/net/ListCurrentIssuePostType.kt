/*
 * Records NetBeen<AdduceList> as a generic Type, which listCurrentIssuePost hands to the
 * converter.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.main.data.AdduceList

class ListCurrentIssuePostType: TypeToken<NetBeen<AdduceList>>()
