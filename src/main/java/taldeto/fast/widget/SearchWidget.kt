/*
 * Defines a Glance home-screen widget whose whole layout is the Content composable, drawn inside
 * GlanceTheme.
 */
package taldeto.fast.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent

class SearchWidget: GlanceAppWidget() {
    /**
     * Glance calls this for each widget instance id, and provideContent turns the composition into
     * that widget's views.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme{
                Content()
            }
        }
    }

}
