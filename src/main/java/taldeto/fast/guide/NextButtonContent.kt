/*
 * Draws the row content of a forward button: the text, then an 8dp gap, then a right arrow icon.
 * The primary flag decides whether primaryText or secondaryText is shown.
 */
package taldeto.fast.guide

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.composables.icons.lucide.ArrowRight
import com.composables.icons.lucide.Lucide

internal class NextButtonContent(
    private val primary: Boolean,
    private val primaryText: String,
    private val secondaryText: String,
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
        // The shown text is the button's only accessible label, because the icon below has a null
        // content description.
        Text(
            if (primary) primaryText else secondaryText
        )
        Spacer(
            SizeKt.s(
                Modifier.Companion,
                8.dp
            )
        )
        // The icon comes after the text, the reverse of the back button's order.
        Icon(Lucide.ArrowRight, null)
    }

}
