/*
 * Implements many single-method callback interfaces on one class, so one instance can be passed
 * wherever any of those callbacks is expected. The integer type is chosen at construction and
 * picks which branch runs inside C, apply, b, onFailure and then. The other callbacks ignore type
 * and always cast delegate to one fixed class. Each branch casts delegate (and often the argument)
 * to the class it needs, so a mismatched type and delegate pair fails with a ClassCastException
 * only when the callback fires. The class holds no state beyond these two fields.
 */
package androidx.activity.compose

import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.constraintlayout.core.state.CorePixelDp
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.navigation.b_2

import com.devlomi.record_view.OnRecordClickListener
import com.devlomi.record_view.RecordView
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.KickoffActivity
import com.firebase.ui.auth.data.remote.GenericIdpAnonymousUpgradeLinkingHandler
import com.firebase.ui.auth.ui.phone.CheckPhoneNumberFragment
import com.firebase.ui.auth.util.data.AuthOperationManager
import com.firebase.ui.auth.util.ui.ImeHelper
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler
import com.firebase.ui.auth.viewmodel.phone.PhoneProviderResponseHandler
import com.firebase.ui.auth.viewmodel.smartlock.SmartLockHandler
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.common.base.Function
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.posthog.PostHog
import com.posthog.PostHogOnFeatureFlags

import kotlin.text.Charsets

import taldeto.android.logger.info
import taldeto.android.util.permission.PermissionHandler
import taldeto.fast.feature.mlkit.translate.TranslateState
import taldeto.fast.feature.mlkit.translate.TranslateViewModel
import taldeto.fast.feature.update.PlayUpdateHandler

/**
 * Shared callback implementation; [type] selects which action runs against [delegate].
 */
class a_2(
    @JvmField val delegate: Any,
    @JvmField val type: Int,
) : ActivityResultCallback<Any?>, CorePixelDp, ListenerSet.Event<Any?>, BinarySearchSeeker.SeekTimestampConverter,
    Function<Any?, Any?>,
    OnRecordClickListener,
    Continuation<Any?, Any?>, OnFailureListener, ImeHelper.DonePressedListener,
    SynchronizationGuard.CriticalSection<Any?>, AccessibilityViewCommand,
    MaterialShapeDrawable.OnCornerSizeChangeListener, ComponentFactory<Any?>, Deferred.DeferredHandler<Any?>,
    Transformer<Any?, Any?>, PostHogOnFeatureFlags, OnCompleteListener<Any?>,
    OnSuccessListener<Any?> {

    /**
     * The eventTime argument is not kept; only the list is stored as delegate, and type is fixed
     * at 3.
     */
    constructor(eventTime: AnalyticsListener.EventTime, b: List<*>) : this(
        delegate = b,
        type = 3,
    )

    /**
     * Runs as a critical section. Types 13 and 14 return whatever the store call yields, while 15
     * and the default branch do their work and return null.
     */
    override fun C(): Any? {
        return when (type) {
            13 -> {
                val event = delegate as ClientHealthMetricsStore
                event.c()
            }

            14 -> {
                val event = delegate as EventStore
                event.m()
            }

            15 -> {
                val event = delegate as Uploader
                event.i.a()
                null
            }

            else -> {
                val event = delegate as WorkInitializer
                @Suppress("UNCHECKED_CAST")
                val iterable = event.b.T1() as Iterable<TransportContext>
                // Each transport context from the iterable is handed on with the constant 1, in
                // iteration order; an empty iterable makes the branch a no-op that still returns
                // null.
                for (context in iterable) {
                    event.c.a(
                        context,
                        1
                    )
                }
                null
            }
        }
    }

    override fun a() {
        val event = delegate as RecordView
        event.a()
    }

    /**
     * Type 5 returns the incoming Track unchanged. Every other type turns a session event into
     * bytes for transport.
     */
    override fun apply(o: Any?): Any? {
        return when (type) {
            5 -> {
                val event = o as Track
                val event2 = delegate as FragmentedMp4Extractor
                event
            }

            else -> {
                val event = o as SessionEvent
                val event2 = delegate as EventGDTLogger
                // The string form built here is both logged and encoded, so the logged text
                // matches the payload byte for byte.
                val b = SessionEvents.b.b(
                    event
                )
                Log.d(
                    "EventGDTLogger",
                    "Session Event: " + b
                )
                // The bytes are the UTF-8 encoding of that string; for example, a 10-character
                // ASCII string yields 10 bytes.
                b.toByteArray(Charsets.UTF_8)
            }
        }
    }

    override fun b(o: Any?) {
        when (type) {
            // The State is read on each call, not at construction, so the function current at
            // callback time is the one invoked.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val event = (delegate as State<*>).value as Function1<Any?, Any?>
                event.invoke(o)
            }

            25 -> {
                val event = delegate as PermissionHandler
                val event2 = o as Boolean?
                val b = event.stateLock
                // Logging, invoking and clearing all happen under one lock, so the callback runs
                // at most once per assignment; a later result finds it null and is only logged. A
                // null result with a callback present throws at the non-null assertion.
                synchronized(b) {
                    info(
                        "request permission result: granted=$event2",
                        "PermissionHandler"
                    )
                    val function1 = event.callback
                    if (function1 != null) {
                        function1.invoke(
                            event2!!
                        )
                    }
                    event.callback = null
                }
            }

            else -> {
                val event = delegate as PlayUpdateHandler
                val event2 = o as ActivityResult
                val b = event.lock
                // Mirrors the permission branch: the listener gets the ActivityResult once and is
                // then cleared while the lock is still held.
                synchronized(b) {
                    info(
                        "request result=$event2",
                        "UpdateHandler"
                    )
                    val function1 = event.listener
                    if (function1 != null) {
                        function1.invoke(
                            event2
                        )
                    }
                    event.listener = null
                }
            }
        }
    }

    /**
     * The result is l * e / 1,000,000, passed to Util.k with bounds 0 and j - 1. Multiplying
     * before dividing keeps whole units; for example, l = 500,000 and e = 48,000 gives
     * 24,000,000,000 / 1,000,000 = 24,000.
     */
    override fun c(l: Long): Long {
        val event = delegate as FlacStreamMetadata
        return Util.k(
            (l * event.e / 1000000L),
            0L,
            (event.j - 1L)
        )
    }

    /**
     * Ignores the container and returns the same delegate on every call, so each lookup through
     * this factory shares one instance.
     */
    override fun create(componentContainer: ComponentContainer?): Any? {
        return delegate
    }

    /**
     * Runs once the deferred provider is available; it logs, then stores the provider's value,
     * cast to CrashlyticsNativeComponent, through event.b.set.
     */
    override fun d(provider: Provider<Any?>) {
        val event = delegate as CrashlyticsNativeComponentDeferredProxy
        Logger.a.b(
            "Crashlytics native component now available.",
            null
        )
        event.b.set(provider.get() as CrashlyticsNativeComponent)
    }

    /**
     * The view argument is not used; the command's result is exactly the drag handle's c() result.
     */
    override fun e(view: View?): Boolean {
        val event = delegate as BottomSheetDragHandleView
        return event.c()
    }

    override fun f() {
        val event1 = PostHog.B
        val event2 = delegate as PostHog
        // A null e counts as false, so x() runs only when u is non-null and e.p is true.
        if (event2.u != null && (event2.e?.p ?: false) == true) {
            event2.x()
        }
    }

    /**
     * Scales by the density held in event.k; for example, 16f at density 2.5 returns 40f.
     */
    override fun g(f: Float): Float {
        val event = delegate as androidx.constraintlayout.compose.State
        return f * event.k.density
    }

    override fun invoke(obj: Any?) {
        obj as AnalyticsListener
    }

    /**
     * Forwards the completed task, with the handler, to the static SmartLockHandler.b.
     */
    override fun onComplete(task: Task<Any?>) {
        SmartLockHandler.b(
            delegate as SmartLockHandler,
            task
        )
    }

    override fun onDonePressed() {
        CheckPhoneNumberFragment.h(delegate as CheckPhoneNumberFragment)
    }

    /**
     * Types 8, 9, 12 and 23 forward the exception to a handler's static method; every other type
     * treats the failure as a language-identification error.
     */
    override fun onFailure(e: Exception) {
        when (type) {
            8 -> {
                KickoffActivity.h(
                    delegate as KickoffActivity,
                    e
                )
            }

            9 -> {
                GenericIdpAnonymousUpgradeLinkingHandler.h(
                    delegate as GenericIdpAnonymousUpgradeLinkingHandler,
                    e
                )
            }

            12 -> {
                EmailProviderResponseHandler.b(
                    delegate as EmailProviderResponseHandler,
                    e
                )
            }

            23 -> {
                PhoneProviderResponseHandler.c(
                    delegate as PhoneProviderResponseHandler,
                    e
                )
            }

            else -> {
                Log.e(
                    "TranslateViewModel",
                    "Language identification failed",
                    e
                )
                val event = delegate as TranslateViewModel
                // Retries translation with the input text and both languages from the current UI
                // state; the cast throws if the flow holds anything other than TranslateState.
                val event2 = event.uiStateFlow.value as TranslateState
                event.translate(
                    event2.inputText,
                    event2.sourceLanguage,
                    event2.targetLanguage
                )
            }
        }
    }

    /**
     * Passes the success value unchanged to the b_2 delegate.
     */
    override fun onSuccess(o: Any?) {
        (delegate as b_2).invoke(
            o
        )
    }

    /**
     * The value returned here becomes the result of the continued task: type 7 pairs a
     * FirebaseUser with the task, and all other types pair an AuthCredential.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (type) {
            7 -> {
                val event = delegate as FirebaseUser
                AuthUI.f(
                    event,
                    task
                )
            }

            else -> {
                val event = delegate as AuthCredential
                AuthOperationManager.a(
                    event,
                    task
                )
            }
        }
    }
}
