/*
 * Tracks pause and resume through refs the caller owns, so the state outlives this observer and
 * the caller sets the starting lastTriggerTime.
 */
package taldeto.fast.feature.floatbar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * 带防抖功能的生命周期观察者
 * - 暂停后重新回到前台 → 触发回调
 * - 距上次触发不足 10 秒 → 不触发
 */
class ResumeDebounceObserver(
    private val wasStarted: Ref.BooleanRef,
    private val debounceEnabled: Boolean,
    private val lastTriggerTime: Ref.LongRef,
    private val onTrigger: () -> Unit
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                wasStarted.element = true
            }

            Lifecycle.Event.ON_RESUME -> {
                // A resume with no pause before it, such as the first one, never triggers, and
                // nothing triggers while debounceEnabled is false.
                if (wasStarted.element && debounceEnabled) {
                    val now = System.currentTimeMillis()
                    // This measures time since the last trigger, not since the pause: a last
                    // trigger at 5000 and a resume at 12000 give 7000, so no call.
                    val backgroundDuration = now - lastTriggerTime.element

                    // 距上次触发超过 10 秒才触发
                    if (backgroundDuration > 10000) {
                        lastTriggerTime.element = now
                        onTrigger()
                    }
                }
                // This resets on every resume, triggered or not, so the next trigger needs a new
                // pause.
                wasStarted.element = false
            }

            else -> {}
        }
    }
}
