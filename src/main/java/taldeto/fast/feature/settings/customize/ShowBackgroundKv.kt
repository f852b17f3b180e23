/*
 * Boolean setting stored under show_background with a default of true; getInstance returns one
 * shared instance.
 */
package taldeto.fast.feature.settings.customize

import taldeto.android.storage.BaseBooleanKv

class ShowBackgroundKv(
    key:String,
    defaultValue:Boolean
) : BaseBooleanKv(key, defaultValue){

    companion object {
        private val INSTANCE = ShowBackgroundKv("show_background", true)

        fun getInstance(): ShowBackgroundKv {
            return INSTANCE
        }
    }
}
