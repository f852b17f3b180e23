/*
 * Implements a zero-argument function whose invoke produces a value chosen by the constructor
 * index. The values are the alarm service, enum serializers, an app-update manager, a byte
 * channel, an empty map, an account manager, overlay model serializers, or a logged Unit. The
 * class has no fields besides index, so each call runs its branch again. Any index outside 0 to
 * 11, negative ones included, falls to the PersistentBallSize serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package taldeto.fast.feature.task

import android.app.AlarmManager
import android.content.Context

import com.google.android.play.core.appupdate.AppUpdateManagerFactory

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import io.ktor.utils.io.ByteChannel

import kotlinx.serialization.internal.createSimpleEnumSerializer

import taldeto.android.account.impl.SupabaseAccountManager
import taldeto.android.logger.info
import taldeto.android.util.ContextUtil
import taldeto.fast.feature.floatbarmanage.model.FloatingIslandPluginDisplayStyle
import taldeto.fast.feature.floatbarmanage.model.OverlayPosition
import taldeto.fast.feature.floatbarmanage.model.OverlayStyle
import taldeto.fast.feature.floatbarmanage.model.PersistentBallSize

// Shared provider lambdas; index selects which value is produced.
class ServiceFactory(val index: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (index) {
            // Needs ContextUtil.application to be set, and the non-null cast throws if no service
            // comes back.
            0 -> ContextUtil.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The enum serializer takes the qualified enum name and its constants in declaration
            // order.
            1 -> createSimpleEnumSerializer("taldeto.fast.feature.task.NotifyState", NotifyState.values())
            2 -> AppUpdateManagerFactory.create(ContextUtil.application)
            3 -> {
                // Runs only for the side effect of logging, so callers get Unit rather than an
                // object.
                info("Webhook executed flow closed", "WebhookPluginExecutor")
                Unit
            }
            // The false argument turns off auto-flush, so written bytes wait for an explicit
            // flush.
            4 -> ByteChannel(false)
            // Each call returns a new empty map that keeps insertion order.
            5 -> LinkedHashMap<Any?, Any?>()
            6 -> createSimpleEnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
            7 -> createSimpleEnumSerializer("io.ktor.util.date.Month", Month.values())
            8 -> SupabaseAccountManager()
            9 -> FloatingIslandPluginDisplayStyle.serializer()
            10 -> OverlayPosition.serializer()
            11 -> OverlayStyle.serializer()
            else -> PersistentBallSize.serializer()
        }
}
