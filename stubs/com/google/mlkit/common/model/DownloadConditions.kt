// Stand-in for ML Kit's DownloadConditions (com.google.mlkit:common, see RemoteModelManager here).
// The conditions are kept but not checked: the stand-in's downloads fetch nothing.
package com.google.mlkit.common.model

class DownloadConditions private constructor(
    val isWifiRequired: Boolean,
    val isChargingRequired: Boolean,
) {
    class Builder {
        private var wifi = false
        private var charging = false

        fun requireWifi(): Builder = apply { wifi = true }

        fun requireCharging(): Builder = apply { charging = true }

        fun build(): DownloadConditions = DownloadConditions(wifi, charging)
    }
}
