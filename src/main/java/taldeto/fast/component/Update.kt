/*
 * Shows an update prompt while the update view model's response flow holds a non-null value. The
 * title shows the latest version, and the release note is rendered as Markdown.
 */
package taldeto.fast.component

import androidx.compose.foundation.clickable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import taldeto.android.util.getString2
import taldeto.fast.R
import taldeto.fast.component.md.Markdown
import taldeto.fast.feature.update.UpdateViewModel

@Composable
fun UpdateDialog(updateVm: UpdateViewModel) {
    // collectAsState recomposes on each new response. While the value is null nothing is shown, so
    // the dialog leaves the screen whenever null is emitted again.
    updateVm.response.collectAsState().value?.also {
        // The confirm action is a clickable bold Text rather than a button. Tapping it calls
        // update, and a dismiss request calls cancel.
        AlertDialog(
            onDismissRequest = updateVm::cancel,
            confirmButton = {
                Text(
                    text = getString2(R.string.confirm),
                    modifier = Modifier.clickable(onClick = updateVm::update),
                    fontWeight = FontWeight.Bold
                )
            },
            title = { Text(getString2(R.string.new_version) + " ${it.latestVersion}") },
            text = { Markdown(content = it.releaseNote) }
        )
    }
}
