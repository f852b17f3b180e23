/*
 * Draws Material 3 snackbars as rounded, elevated cards colored by a SnackbarType.
 * ModernSnackbarHost wraps a SnackbarHost so that every snackbar shown through its
 * SnackbarHostState uses the single type given to the host, because SnackbarData carries no type
 * of its own. showModernSnackbar queues a message on that same state and suspends until the
 * snackbar is dismissed.
 */
package taldeto.fast.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ModernSnackbar(
    data: SnackbarData,
    type: SnackbarType,
    modifier: Modifier = Modifier
) {
    // Each type maps to a fixed container color. The `when` has no else branch, so adding a
    // SnackbarType case will not compile until it gets a color here.
    val containerColor = when (type) {
        SnackbarType.Success -> Color(0xFF4CAF50)
        SnackbarType.Failure -> Color(0xFFF44336)
        SnackbarType.Error -> Color(0xFFFF9800)
        SnackbarType.Info -> Color(0xFF2196F3)
    }
    
    // White is used for both the message and the action, whatever the type.
    val contentColor = Color.White

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the message all the width the action button leaves, so long
            // messages wrap and the button stays at the end of the row.
            Text(
                text = data.visuals.message,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
                color = contentColor
            )
            
            val actionLabel = data.visuals.actionLabel
            // No button is drawn when the message has no action label.
            if (actionLabel != null) {
                TextButton(
                    onClick = remember(data) { { data.performAction() } },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = contentColor
                    ),
                    content = { Text(text = actionLabel, fontWeight = FontWeight.Bold) }
                )
            }
        }
    }
}

@Composable
fun ModernSnackbarHost(
    type: SnackbarType,
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier
) {
      SnackbarHost(
        hostState = hostState,
        modifier = modifier,
        snackbar = { data ->
            ModernSnackbar(data = data, type = type)
        }
    )
}

// Fungsi helper untuk menampilkan snackbar
suspend fun showModernSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
    actionLabel: String? = null,
    duration: SnackbarDuration = if (actionLabel != null) SnackbarDuration.Indefinite else SnackbarDuration.Short
) {
    // The SnackbarResult is dropped, so callers cannot tell whether the action was pressed. With
    // no close icon and an Indefinite default whenever an action is given, such a snackbar stays
    // until its action is pressed or it is dismissed from code.
    snackbarHostState.showSnackbar(
        message = message,
        actionLabel = actionLabel,
        withDismissAction = false,
        duration = duration
    )
}
