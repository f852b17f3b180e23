/*
 * Draws the widget as one rounded, full-width row with a background drawable, and tapping it opens
 * MainActivity with no extra parameters. Inside the row, empty fixed-size boxes act as spacers
 * around a search icon and a single-line text whose color follows day or night mode.
 */
package taldeto.fast.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.background
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import taldeto.fast.feature.main.MainActivity
import taldeto.fast.R

@Composable
fun Content(){

    // The click action is set on the row itself, so the icon, the spacers and the text all share
    // one tap target.
    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(64.dp)
            .cornerRadius(40.dp)
            .background(ImageProvider(R.drawable.fast_widget_background))
            .clickable(
                actionStartActivity<MainActivity>(
                    actionParametersOf()
                )
            ),
        verticalAlignment = Alignment.CenterVertically
    ){
        // This empty 20dp box insets the icon from the row's start edge, since the row sets no
        // padding.
        Box(
            modifier = GlanceModifier.size(20.dp)
        ) {}
        Image(
            provider = ImageProvider(R.drawable.search_icon),
            contentDescription = "Search Icon",
            modifier = GlanceModifier.size(26.dp)
                .height(26.dp)
        )
        // This empty 16dp box keeps a gap between the icon and the text.
        Box(
            modifier = GlanceModifier.size(16.dp)
        ) {}
        // ColorProvider picks dark gray in light mode and white in night mode, and maxLines keeps
        // the text on one line.
        Text(
            text = ""  ,
            style = TextStyle(
                color = ColorProvider(
                    day = Color.DarkGray,
                    night = Color.White
                ),
                fontSize = 15.sp,
            ),
            maxLines = 1,
        )
    }

}
