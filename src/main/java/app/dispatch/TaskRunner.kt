/*
 * Packages a target object and an action code into a Runnable, so the action can be posted or
 * scheduled and run later. run casts delegate to the class its type requires and performs one
 * action, keeping no state of its own. Types 0 through 20 each have a branch; any other type
 * expects delegate to be a String and shows it as a toast. Type 13 builds a further callback: it
 * wraps the WorkInitializer in a_2 with type 16, which reaches the default branch of a_2.C and
 * walks the transport contexts inside a critical section.
 */
package app.dispatch

import android.content.Context
import android.os.Trace
import android.widget.EditText
import android.widget.Toast

import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.core.util.Consumer
import androidx.core.view.e
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.GetRestoreCredential.CredentialProviderGetDigitalCredentialController
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.window.layout.WindowLayoutInfo

import com.firebase.ui.auth.ui.InvisibleFragmentBase
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.common.util.concurrent.ClosingFuture
import com.posthog.android.internal.PostHogLifecycleObserverIntegration
import com.posthog.android.replay.internal.NextDrawListener
import com.posthog.android.surveys.PostHogSurveysIntegration

import java.io.Closeable
import java.io.IOException
import java.util.logging.Level

import taldeto.android.util.ContextUtil
import taldeto.fast.feature.task.correctAllTaskSchedules
import taldeto.fast.receiver.BootReceiver

/**
 * Runnable that performs one of several deferred actions on [delegate], selected by [type].
 */
class TaskRunner(
    @JvmField val delegate: Any,
    @JvmField val type: Int,
) : Runnable {

    /**
     * The context is dropped; only the receiver is kept, with type 0.
     */
    constructor(event: BootReceiver, context: Context?) : this(
        delegate = event,
        type = 0,
    )

    override fun run() {
        when (type) {
            0 -> {
                val event = delegate as BootReceiver
                // The receiver is not used; only the label passed along identifies the caller.
                correctAllTaskSchedules("BootReceiver")
            }

            1 -> {
                val event = delegate as RippleHostView
                RippleHostView.a(event)
            }

            2 -> {
                val event = delegate as AndroidComposeView
                // The flag is reset before the check, so it is already false even if the stored
                // event is missing or of the wrong kind.
                event.F0 = false
                val motionEvent = event.z0!!
                // Action 10 is MotionEvent.ACTION_HOVER_EXIT; any other stored action throws, and
                // a null stored event fails at the assertion above.
                if (motionEvent.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                event.Y(motionEvent)
                return
            }

            3 -> {
                val event = delegate as AndroidComposeViewAccessibilityDelegateCompat
                val k = AndroidComposeViewAccessibilityDelegateCompat.P
                // Each step is wrapped in a trace section closed in finally, so the sections stay
                // balanced even when a step throws. L is reset only after both steps finish, so it
                // stays set if either throws.
                Trace.beginSection("measureAndLayout")
                try {
                    event.d.H(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    event.n()
                } finally {
                    Trace.endSection()
                }
                event.L = false
            }

            4 -> {
                val event = delegate as CredentialProviderBeginSignInController
                event.h().a(
                    GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.")
                )
            }

            5 -> {
                val event = delegate as CredentialProviderCreatePasswordController
                event.f.a(
                    CreateCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.")
                )
            }

            6 -> {
                val event = delegate as CredentialProviderGetDigitalCredentialController
                event.g().a(
                    GetCredentialUnknownException("No provider data returned.")
                )
            }

            7 -> {
                val event = delegate as CredentialProviderGetSignInIntentController
                event.i().a(
                    GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.")
                )
            }

            8 -> {
                val event = delegate as ProcessLifecycleOwner
                val i = event.b
                val registry = event.f
                // Both checks run on each pass, so one run can dispatch ON_PAUSE and then ON_STOP
                // in that order. The stop branch also fires when c was set on an earlier run.
                if (i == 0) {
                    event.c = true
                    registry.f(
                        Lifecycle.Event.ON_PAUSE
                    )
                }
                if (event.a == 0 && event.c) {
                    registry.f(
                        Lifecycle.Event.ON_STOP
                    )
                    event.d = true
                }
            }

            9 -> {
                val event = delegate as DefaultAnalyticsCollector
                val eventTime = event.k0()
                // The event is reported, with code 1028 and an a_2 of type 21 built around the
                // same eventTime, before event.f.d() is called.
                event.p0(
                    eventTime,
                    1028,
                    androidx.compose.animation.core.a_2(eventTime, 21)
                )
                event.f.d()
            }

            10 -> {
                @Suppress("UNCHECKED_CAST")
                val event = delegate as Consumer<WindowLayoutInfo>
                // Reports a layout with an empty feature list.
                event.accept(
                    WindowLayoutInfo(
                        emptyList()
                    )
                )
            }

            11 -> {
                val event = delegate as InvisibleFragmentBase
                InvisibleFragmentBase.g(event)
            }

            12 -> {
                val event = delegate as SubmitConfirmationCodeFragment
                SubmitConfirmationCodeFragment.j(event)
            }

            13 -> {
                val event = delegate as WorkInitializer
                event.d.b(
                    androidx.activity.compose.a_2(event, 16)
                )
            }

            14 -> {
                val event = delegate as MaterialButton
                MaterialButton.a(event)
            }

            15 -> {
                val event = delegate as CarouselLayoutManager
                event.c1()
            }

            16 -> {
                val event = delegate as EditText
                // Focus is requested at once, while the follow-up action is posted to run after
                // the current message on the view's queue.
                event.requestFocus()
                event.post(e(event, 1))
            }

            17 -> {
                val event = delegate as Closeable
                // IOException and RuntimeException from close() are logged at WARNING and
                // swallowed; other throwables propagate.
                try {
                    event.close()
                } catch (e: IOException) {
                    ClosingFuture.a.log(
                        Level.WARNING,
                        "thrown by close()",
                        e
                    )
                } catch (e: RuntimeException) {
                    ClosingFuture.a.log(
                        Level.WARNING,
                        "thrown by close()",
                        e
                    )
                }
            }

            18 -> {
                val event = delegate as PostHogLifecycleObserverIntegration
                event.d.a(
                    event
                )
            }

            19 -> {
                val event = delegate as NextDrawListener
                event.c.e()
            }

            20 -> {
                val event = delegate as PostHogSurveysIntegration
                // Blocks whichever thread runs this for 750 ms before l() is called.
                Thread.sleep(
                    750
                )
                event.l()
            }

            else -> {
                val event = delegate as String
                // Duration 0 is Toast.LENGTH_SHORT, and the application context is used, so no
                // Activity is needed.
                Toast.makeText(ContextUtil.getAppContext(), event, 0).show()
            }
        }
    }
}
