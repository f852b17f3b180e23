package taldeto.android.net.util

import taldeto.android.util.DeviceUtil
import java.util.TimeZone

object HeaderUtil {
    /**
     * Read once when HeaderUtil is first used, so later device, locale or timezone changes are not
     * reflected.
     */
    val headers: LinkedHashMap<String, String> = linkedMapOf<String, String>().apply {
        put(HeaderConst.bluespace_did, DeviceUtil.deviceId.value)
        put(HeaderConst.bluespace_platform, "android")
        put(HeaderConst.bluespace_osname, "android")
        put(HeaderConst.bluespace_os_version, DeviceUtil.osVersion.value)
        put(HeaderConst.bluespace_device_brand, DeviceUtil.deviceBrand.value)
        put(HeaderConst.bluespace_device_model, DeviceUtil.deviceModel.value)
        put(HeaderConst.bluespace_app_version, DeviceUtil.appVersionName.value)
        // toInt() throws NumberFormatException if the version code is not an integer string.
        put(HeaderConst.bluespace_version_code, DeviceUtil.appVersionCode.value.toInt().toString())
        put(HeaderConst.bluespace_timezone, TimeZone.getDefault().id)
        put(HeaderConst.bluespace_carrier, DeviceUtil.carrierName.value)
        put(HeaderConst.bluespace_sim_region, DeviceUtil.simRegion.value)
        put(HeaderConst.language, DeviceUtil.language.value)
    }

    /**
     * Suppliers run on each request, so values are fresh, e.g. the current epoch milliseconds.
     */
    val dynamicParams: LinkedHashMap<String, () -> String> = linkedMapOf<String, () -> String>().apply {
        put(HeaderConst.bluespace_timestamp, { System.currentTimeMillis().toString() })
    }
}
