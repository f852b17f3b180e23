/*
 * Tests the hold-to-talk voice flow on MainActivity and the STT client behind it.
 * SpeakingMediaRecorder makes every recording's file hold SPOKEN's bytes, and the backend answers
 * with that text as the transcript plus a parsed task. The voice view model then waits for
 * confirmation before running the plugin. A second test takes the path with the microphone denied,
 * and a third calls the STT client directly. The sandbox is a sub-package of TASK_SANDBOX, so this
 * class gets its own, and setup mirrors TaskTabTest without picking a control panel tab.
 */
package taldeto.fast.feature.voice

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Looper
import android.util.Base64
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import proto.stt.v1.STTServiceClient
import proto.stt.v1.Service
import taldeto.fast.feature.floatbar.runStartupInitializers
import taldeto.android.net.util.client
import taldeto.android.net.util.getService
import taldeto.android.net.util.host
import taldeto.fast.FeaturesShowedVersion
import taldeto.fast.R
import taldeto.fast.UserGuideShowedKv
import taldeto.fast.feature.main.AutoInstallKv
import taldeto.fast.feature.main.MainActivity
import taldeto.fast.feature.privacy.PrivacyKv
import taldeto.fast.feature.task.TASK_SANDBOX
import taldeto.fast.feature.task.TaskManager
import taldeto.fast.feature.task.nextStarted
import taldeto.fast.feature.update.AutomaticallyCheckCondition
import taldeto.fast.kv.LocalPluginGroup
import taldeto.fast.kv.PluginsManagerV2
import taldeto.fast.kv.saveSelectedPlugins
import taldeto.fast.plugin.LocalPlugin

private const val SPOKEN = "Check Weather for Paris"

/** A microphone that says [SPOKEN]: recording writes its bytes to the output file. */
@Implements(MediaRecorder::class)
class SpeakingMediaRecorder : ShadowMediaRecorder() {
    /**
     * Runs the shadow's own start first, then overwrites the output file with SPOKEN's bytes as
     * the recorded audio.
     */
    @Implementation
    override fun start() {
        super.start()
        File(outputPath).writeBytes(SPOKEN.toByteArray())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["$TASK_SANDBOX.voice"], shadows = [SpeakingMediaRecorder::class], qualifiers = "w400dp-h800dp")
class VoiceTaskTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun boot() {
        runStartupInitializers()
        BackendStandIn.install()
        Locale.setDefault(Locale.US)
        // Granted here; the permission test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        PluginsManagerV2.saveSelectedPlugins(listOf(LocalPluginGroup("g", listOf(LocalPlugin.DeeplinkPlugin("weather",
            "Weather", appName = "", appId = "", categories = emptyList(), iconUrl = null,
            deeplink = "weather://q/{q}", replacement = "{q}", specifiedAppId = null)))))
        PrivacyKv.instance.value = true
        AutoInstallKv.instance.putBoolean("isAutoInstall", false)
        UserGuideShowedKv.instance.putBoolean("isShowed", true)
        FeaturesShowedVersion.featuresShowedVersion = "3.0.0"
        AutomaticallyCheckCondition.mainActivity.store.encode("main_activity", System.currentTimeMillis())
    }

    /** Idles the main looper until [done] holds, for at most 250 rounds of 20 ms; the caller asserts. */
    private fun idleUntil(done: () -> Boolean) = repeat(250) {
        if (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun holdRecordReleaseThenConfirmRunsTheParsedTask() {
        val vm = Robolectric.buildActivity(MainActivity::class.java).setup().get().integratedVoiceVm
        val button = compose.onNodeWithContentDescription(app.getString(R.string.voice_button))
        // Press and release as two separate gestures: the hold starts recording and the release
        // ends it.
        button.performTouchInput { down(center) }
        button.performTouchInput { up() }
        idleUntil { vm.state.value.showExecutionConfirm }
        // the transcript and the parsed task with its plugin wait for confirmation
        assertEquals(true, vm.state.value.hasPermission)
        assertEquals(SPOKEN, vm.state.value.transcribedText)
        // The parsed task points to the weather plugin by its id.
        assertEquals("weather", vm.state.value.matchedPlugin?.pluginId)
        val task = vm.state.value.parsedTask!!

        // Confirming runs the task, and the plugin starts its deeplink with the parsed search.
        compose.onNodeWithText(app.getString(R.string.voice_confirm_run)).performClick()

        // The search "Paris", taken from the transcript, replaces {q}.
        assertEquals("weather://q/Paris", nextStarted(app).dataString)
        // the run count is stored on IO after the plugin's activity has started
        fun runs() = TaskManager.findById(task.id)?.executeInfo?.executedTimes
        // The parsed task is stored under its id, and its run count reaches 1.
        idleUntil { runs() == 1 }
        assertEquals(1, runs())
    }

    @Test
    fun withoutTheMicrophoneThePressAsksForItAndTheAnswerReachesTheState() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Down and up in one gesture; without the permission, the press requests it instead of
        // recording.
        compose.onNodeWithContentDescription(app.getString(R.string.voice_button)).performTouchInput { down(center); up() }

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertEquals(false, activity.integratedVoiceVm.state.value.hasPermission)
        // Delivering a grant straight to the activity updates the view model's state.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(true, activity.integratedVoiceVm.state.value.hasPermission)
    }

    @Test
    fun sttClientReturnsTheBackendsTranscript() = runBlocking {
        // SPOKEN's bytes in Base64, sent as the request's audio string.
        val audio = Base64.encodeToString(SPOKEN.toByteArray(), Base64.DEFAULT)
        // Calls the STT service through the app's own backend host and client, with task analysis
        // turned on.
        val response = getService(host.client, STTServiceClient::class.java).transcribeAudio(
            Service.TranscribeRequest.newBuilder().setAudioData(audio).setAudioFormat(Service.AudioFormat.M4A)
                .setEnableTaskAnalysis(true).build())

        // A Failure here would end the test with a ClassCastException.
        val transcript = (response as com.connectrpc.ResponseMessage.Success).message
        assertEquals(SPOKEN, transcript.text)
        // The task analysis names the plugin by its display name, Weather, not by its id.
        assertEquals("Weather", transcript.taskInfo.plugin)
    }
}
