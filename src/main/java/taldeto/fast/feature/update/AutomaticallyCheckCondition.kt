package taldeto.fast.feature.update

import java.util.concurrent.TimeUnit

class AutomaticallyCheckCondition(
    key: String
) : BaseCheckUpdateCondition(key) {
    override fun shouldCheck(): Boolean {
        // Checks again only when more than six hours have passed since the time stored under this
        // key; an absent key reads as zero, making the first check due.
        return System.currentTimeMillis() - store.decodeLong(key) > TimeUnit.HOURS.toMillis(6)
    }

    override fun onCheckStart() {
    }

    override fun onCheckEnd() {
    }

    companion object {
        val mainActivity = AutomaticallyCheckCondition("main_activity")
    }
}
