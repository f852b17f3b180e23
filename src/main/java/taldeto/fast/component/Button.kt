package taldeto.fast.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import taldeto.fast.R

/**
 * A button whose colors follow its [ButtonType].
 *
 *
 * @param text the text to show on the button.
 * @param type the type of the button.
 * @param modifier the modifier to apply to the button.
 * @param onClick the action to execute when the button is clicked.
 */
@Composable
fun SimpleButton(
  modifier: Modifier = Modifier,
  text: String,
  type: ButtonType = ButtonType.DEFAULT,
  enabled: Boolean = true,
  selected: Boolean = false,
  onClick: () -> Unit,
) {
  // Holds per-button state across recompositions; it is reset only when the button leaves the
  // composition.
  var showToast by remember { mutableStateOf(false) }
  val colors =
    when (type) {
      // DEFAULT uses the theme's standard colors; the other types pick their own color pair.
      ButtonType.DEFAULT -> ButtonDefaults.buttonColors()
      ButtonType.ROOT, ButtonType.CONFIRM ->
        ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.primary,
          contentColor = MaterialTheme.colorScheme.onPrimary,
        )
      ButtonType.SYS, ButtonType.CANCEL ->
        ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.surfaceVariant,
          contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      ButtonType.SHELL, ButtonType.DANGER ->
        ButtonDefaults.buttonColors(
          containerColor = MaterialTheme.colorScheme.error,
          contentColor = MaterialTheme.colorScheme.onError,
        )
    }

  Button(
    modifier = Modifier.wrapContentSize().then(modifier),
    onClick = { if (enabled) onClick() else showToast = !showToast },
    colors = colors,
    contentPadding = PaddingValues(horizontal = 16.dp),
  ) {
    // The notice shows only while disabled and after an odd number of taps; a second tap restores
    // the plain text. If enabled turns true, the plain text returns even though showToast keeps
    // its value.
    val showText = if (showToast && !enabled) stringResource(R.string.button_disable, text) else text
    Text(text = showText, fontSize = 14.sp)
  }
}
