/*
 * Subclassing TypeToken keeps NetBeen<List<AddressBean>>, which erasure would otherwise drop, so
 * the converter can build AddressBean elements.
 */
package com.renritia.ic.gxnrmonitorappTzx.net

import com.drake.net.reflect.TypeToken
import com.renritia.ic.gxnrmonitor.corelibrary.data.NetBeen
import com.renritia.ic.gxnrmonitor.lib.multiplepicker.AddressBean

class RegionAddressListTypeToken : TypeToken<NetBeen<List<AddressBean>>>()
