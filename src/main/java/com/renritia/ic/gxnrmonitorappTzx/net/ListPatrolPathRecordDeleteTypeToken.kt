/*
 * Keeps the generic type NetBeen of PatrolPathRecord readable at runtime, for decoding the delete
 * reply.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitorappTzx.modules.inspection.data.PatrolPathRecord

class ListPatrolPathRecordDeleteTypeToken : TypeToken<NetBeen<PatrolPathRecord>>()
