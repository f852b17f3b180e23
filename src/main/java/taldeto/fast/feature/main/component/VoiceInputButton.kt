/*
 * Draws a round microphone button near the screen's bottom-right corner and drives the voice view
 * model from press gestures. A press rechecks the record-audio permission, then either asks for it
 * or records until the finger lifts. The view model's state flow drives the rest: the button's
 * colour while recording, a spinner while processing, and the confirmation dialog once a parsed
 * task is ready. The dialog's buttons and its dismissal call straight back into the view model's
 * primary and secondary actions.
 */
package taldeto.fast.feature.main.component

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import taldeto.fast.R
import taldeto.fast.feature.voice.VoiceViewModel
import taldeto.fast.util.formatDateTime

/**
 * Floating microphone above the input bar: hold to record, release to send the audio; the
 * transcript and the parsed task then wait in a dialog, whose confirm runs the task now or
 * schedules it (the view model's primary action), cancel drops it (secondary action).
 */
@Composable
fun VoiceInputButton(voiceVm: VoiceViewModel) {
    // Recomposes on every state emission; this snapshot feeds the drawing, while the gesture code
    // reads the flow directly.
    val state = voiceVm.state.collectAsState().value
    val context = LocalContext.current
    // The system permission dialog's result goes to the same handler the press uses, so both paths
    // set hasPermission the same way.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), voiceVm::onPermissionResult)
    val description = stringResource(R.string.voice_button)
    // The box fills the screen and is padded 20 dp from the end and 150 dp from the bottom, so the
    // 56 dp button sits at that offset from the bottom-right corner.
    Box(
        Modifier
            .fillMaxSize()
            .padding(end = 20.dp, bottom = 150.dp),
        contentAlignment = Alignment.BottomEnd,
    ) {
        Surface(
            shape = CircleShape,
            color = if (state.isRecording) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .size(56.dp)
                .semantics { contentDescription = description }
                .pointerInput(voiceVm) {
                    // The permission is rechecked on every press, because it can be revoked in
                    // system settings while the screen stays open.
                    detectTapGestures(onPress = {
                        voiceVm.onPermissionResult(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_GRANTED)
                        if (!voiceVm.state.value.hasPermission) {
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                            // Returning ends this press without recording; the user must press
                            // again after granting.
                            return@detectTapGestures
                        }
                        voiceVm.startRecording(context)
                        tryAwaitRelease()
                        voiceVm.stopRecording()
                    })
                },
        ) {
            Box(contentAlignment = Alignment.Center) {
                // While processing, the spinner replaces the mic icon; press handling is
                // unchanged.
                if (state.isProcessing) {
                    CircularProgressIndicator(Modifier.size(24.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Default.Mic, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimary)
                }
            }
        }
    }

    val task = state.parsedTask
    if (state.showExecutionConfirm && task != null) {
        // A start time up to 60 s ahead counts as now, which only changes the button label.
        // Example: now is 1,000,000 ms; a start of 1,050,000 is at most 1,060,000, so the label is
        // run; a start of 1,070,000 gives schedule.
        val runsNow = task.startTime <= System.currentTimeMillis() + 60000
        AlertDialog(
            onDismissRequest = { voiceVm.onSecondaryAction() },
            title = { Text(state.transcribedText) },
            text = {
                Column {
                    Text(task.name)
                    // Falls back to the no-plugin label when no plugin matched.
                    Text(state.matchedPlugin?.pluginName ?: stringResource(R.string.label_no_plugin))
                    Text(java.util.Date(task.startTime).formatDateTime())
                }
            },
            confirmButton = {
                TextButton(onClick = { voiceVm.onPrimaryAction() }) {
                    Text(stringResource(if (runsNow) R.string.voice_confirm_run else R.string.voice_confirm_schedule))
                }
            },
            dismissButton = {
                TextButton(onClick = { voiceVm.onSecondaryAction() }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
        )
    }
}
