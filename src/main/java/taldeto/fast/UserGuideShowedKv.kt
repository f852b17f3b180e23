/*
 * Key-value store named "UserGuideShowedKv", shared through one companion instance.
 */
package taldeto.fast

import taldeto.android.storage.BaseKv

class UserGuideShowedKv(name: String): BaseKv(name) {
    companion object {
        val instance = UserGuideShowedKv("UserGuideShowedKv")
    }
}
