/*
 * Draws the row content of a back button: a left arrow icon, followed by an 8dp gap and the label
 * text unless iconOnly is set. The same label string serves as both the visible text and the
 * icon's description.
 */
package taldeto.fast.guide

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.composables.icons.lucide.ArrowLeft
import com.composables.icons.lucide.Lucide

internal class BackButtonContent(
    private val label: String,
    private val iconOnly: Boolean,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The label is passed as the content description, so the button still has a spoken name
        // when iconOnly hides the text.
        Icon(Lucide.ArrowLeft, label, tint = MaterialTheme.colorScheme.a)
        // When iconOnly is true, only the icon is drawn: neither the spacer nor the text appears.
        if (!iconOnly) {
            Spacer(
                SizeKt.s(
                    Modifier.Companion,
                    8.dp
                )
            )
            Text(label)
        }
    }

}
