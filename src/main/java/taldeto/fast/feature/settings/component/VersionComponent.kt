/*
 * Shows the channel and version text and reveals hidden debug details after a quick run of taps.
 * Remembered state counts taps and their timestamps. Seven taps, each within 3 seconds of the
 * previous one, set showDebugInfo, which starts a LaunchedEffect that loads the log files from
 * Logger that still exist. The debug text from buildDebugInfo is then shown, followed by each log
 * file's name and formatted size; tapping a file toasts its name. All of this state lives in
 * remember, so it resets when the item leaves composition.
 */
package taldeto.fast.feature.settings.component

import android.text.format.Formatter
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import taldeto.android.logger.Logger
import taldeto.android.util.Channel
import taldeto.android.util.ChannelUtil
import taldeto.fast.feature.settings.util.buildDebugInfo

@Composable
fun VersionItem() {
	var clickCount by remember { mutableStateOf(0) }
	var lastClickTime by remember { mutableStateOf(0L) }
	var showDebugInfo by remember { mutableStateOf(false) }
	var logFiles by remember { mutableStateOf<List<File>>(emptyList()) }
	val interactionSource = remember { MutableInteractionSource() }
	val context = LocalContext.current

	// The effect is keyed on showDebugInfo, so it runs at first composition, where it does
	// nothing, and again when the flag turns true. Since nothing resets the flag, the files are
	// collected once. Any failure leaves an empty list, so no files are listed.
	LaunchedEffect(showDebugInfo) {
		if (showDebugInfo) {
			logFiles = try {
				Logger.collectLogFiles().filter { it.exists() }
			} catch (e: Throwable) {
				emptyList()
			}
		}
	}

	Column(
		modifier = Modifier
			.fillMaxWidth()
			.clickable(
				interactionSource = interactionSource,
				indication = null
			) {
				val now = System.currentTimeMillis()
				// Example: taps at 0, 1000 and 2500 ms give counts 1, 2 and 3. A tap at 6000 ms
				// (gap 3500) resets the count to 1, while a gap of exactly 3000 keeps the run
				// going.
				if (now - lastClickTime > 3000) {
					clickCount = 1
				} else {
					clickCount++
				}
				lastClickTime = now
				// Once set, the flag stays true; further taps keep counting but change nothing.
				if (clickCount >= 7) {
					showDebugInfo = true
				}
			}
			.padding(vertical = 20.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// Only the BETA channel adds the parenthesised suffix; both texts are fixed strings, not
		// read from the build.
		val versionText = if (ChannelUtil.channel == Channel.BETA) {
			"${ChannelUtil.channel} 3.0.0 (66b87691)"
		} else {
			"${ChannelUtil.channel} 3.0.0"
		}

		Text(text = versionText, fontSize = 16.sp, textAlign = TextAlign.Center)

		if (showDebugInfo) {
			val debugInfo = buildDebugInfo()
			Text(
				text = debugInfo,
				modifier = Modifier.padding(top = 4.dp),
				color = MaterialTheme.colorScheme.primary,
				fontSize = 14.sp,
				textAlign = TextAlign.Center
			)
			// 日志文件列表
			if (logFiles.isNotEmpty()) {
				logFiles.forEach { file ->
					val fileSize = Formatter.formatFileSize(context, file.length())
					val fileInfo = "${file.name} ($fileSize)"
					// The remembered source is tied to the file's position in the loop, and the
					// null indication suppresses the ripple, as on the version column.
					val fileInteractionSource = remember { MutableInteractionSource() }
					Text(
						text = fileInfo,
						modifier = Modifier
							.padding(top = 4.dp)
							.clickable(
								interactionSource = fileInteractionSource,
								indication = null
							) {
								Toast.makeText(context, file.name, Toast.LENGTH_SHORT).show()
							},
						color = MaterialTheme.colorScheme.primary,
						fontSize = 14.sp,
						textAlign = TextAlign.Center
					)
				}
			}
		}
	}
}
