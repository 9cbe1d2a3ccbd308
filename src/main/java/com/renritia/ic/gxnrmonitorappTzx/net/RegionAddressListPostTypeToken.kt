/*
 * Captures NetBeen<List<AddressBean>> as a runtime Type, the same target as
 * RegionAddressListTypeToken.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean

class RegionAddressListPostTypeToken : TypeToken<NetBeen<List<AddressBean>>>()
