/*
 * Passes the system's widget broadcasts to Glance, which renders them with SearchWidget.
 */
package taldeto.fast.widget

import androidx.glance.appwidget.GlanceAppWidgetReceiver

class SearchWidgetReceiver: GlanceAppWidgetReceiver() {
    override val glanceAppWidget: SearchWidget = SearchWidget()
}
