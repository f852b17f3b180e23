/*
 * Supplies the header values that ParamsInterceptor copies onto each unary request: fixed device
 * values in headers, and per-request values in dynamicParams.
 */
package taldeto.android.net.util

import taldeto.android.util.DeviceUtil
import java.util.TimeZone

object HeaderUtil {
    /**
     * Filled once, when HeaderUtil is first accessed, so later changes such as a new default time
     * zone are not picked up.
     */
    val headers: LinkedHashMap<String, String> = linkedMapOf<String, String>().apply {
        put(HeaderConst.bluespace_did, DeviceUtil.deviceId)
        put(HeaderConst.bluespace_platform, "android")
        put(HeaderConst.bluespace_osname, "android")
        put(HeaderConst.bluespace_os_version, DeviceUtil.osVersion)
        put(HeaderConst.bluespace_device_brand, DeviceUtil.deviceBrand)
        put(HeaderConst.bluespace_device_model, DeviceUtil.deviceModel)
        put(HeaderConst.bluespace_app_version, DeviceUtil.appVersionName)
        put(HeaderConst.bluespace_version_code, DeviceUtil.appVersionCode.toString())
        put(HeaderConst.bluespace_timezone, TimeZone.getDefault().id)
        put(HeaderConst.bluespace_carrier, DeviceUtil.carrierName)
        put(HeaderConst.bluespace_sim_region, DeviceUtil.simRegion)
        put(HeaderConst.language, DeviceUtil.language)
    }

    /**
     * Each supplier is called for every request; for example, the timestamp becomes the current
     * epoch milliseconds as a string.
     */
    val dynamicParams: LinkedHashMap<String, () -> String> = linkedMapOf<String, () -> String>().apply {
        put(HeaderConst.bluespace_timestamp, { System.currentTimeMillis().toString() })
    }
}
