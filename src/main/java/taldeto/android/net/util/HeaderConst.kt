/*
 * Header names shared by HeaderUtil's fixed and per-request header maps.
 */
package taldeto.android.net.util

class HeaderConst {

    /**
     * All names are lowercase, and every key except language carries the bluespace- prefix; only
     * bluespace_timestamp is filled per request.
     */
    companion object {
        const val bluespace_did: String = "bluespace-did"
        const val bluespace_platform: String = "bluespace-platform"
        const val bluespace_osname: String = "bluespace-osname"
        const val bluespace_os_version: String = "bluespace-os-version"
        const val bluespace_device_brand: String = "bluespace-device-brand"
        const val bluespace_device_model: String = "bluespace-device-model"
        const val bluespace_app_version: String = "bluespace-app-version"
        const val bluespace_version_code: String = "bluespace-version-code"
        const val bluespace_timezone: String = "bluespace-timezone"
        const val bluespace_carrier: String = "bluespace-carrier"
        const val bluespace_sim_region: String = "bluespace-sim-region"
        /**
         * Paired with a supplier in HeaderUtil.dynamicParams rather than a fixed value.
         */
        const val bluespace_timestamp: String = "bluespace-timestamp"
        const val language: String = "language"
    }
}
