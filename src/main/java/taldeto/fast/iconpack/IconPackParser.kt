/*
 * Reads appfilter-style XML into drawable lookups. parseAppFilter walks the pull parser's events,
 * and each item or calendar tag with a drawable is turned into map entries: a component attribute
 * is normalized by parseComponent and fills both the exact component map and the package map,
 * while a bare package attribute fills only the package map. The first mapping seen for any key
 * wins. A parse error is logged and whatever was gathered so far is returned.
 */
package taldeto.fast.iconpack

import java.util.LinkedHashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import taldeto.android.logger.warn

object IconPackParser {

    data class ParsedComponent(
        val packageName: String,
        val componentName: String,
    )

    /**
     * Strips the ComponentInfo wrapper, splits on '/', and expands a leading-dot class, e.g.
     * "ComponentInfo{com.a/.Main}" gives package com.a and key com.a/com.a.Main; null when nothing
     * non-blank remains.
     */
    fun parseComponent(componentString: String): ParsedComponent? {
        val raw = componentString
            .replace("ComponentInfo{", "")
            .replace("ComponentInfo {", "")
            .replace("}", "")
            .trim()

        val parts = raw.split("/").map { it.trim() }.filter { it.isNotEmpty() }
        if (parts.isEmpty()) return null

        val pkg = parts.first()
        /**
         * Parts after the second are ignored; with no class part the package doubles as the class,
         * so "com.a" gives key com.a/com.a.
         */
        val name = when {
            parts.size >= 2 -> {
                val second = parts[1]
                if (second.startsWith(".")) "$pkg$second" else second
            }
            else -> pkg
        }

        return ParsedComponent(packageName = pkg, componentName = "$pkg/$name")
    }

    /**
     * Consumes events from the parser's current position to the end of the document.
     */
    fun parseAppFilter(parser: XmlPullParser): IconPackEntries {
        // LinkedHashMap keeps document order of first occurrences.
        val componentToDrawable = LinkedHashMap<String, String>()
        val packageToDrawable = LinkedHashMap<String, String>()

        try {
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name?.lowercase(Locale.ROOT)
                    if (tag == "item" || tag == "calendar") {
                        val drawable = parser.getAttributeValue(null, "drawable")
                        val component = parser.getAttributeValue(null, "component")
                        val pkg = parser.getAttributeValue(null, "package")

                        // Tags without a drawable are skipped entirely.
                        if (!drawable.isNullOrBlank()) {
                            if (!component.isNullOrBlank()) {
                                parseComponent(component)?.let { pc ->
                                    componentToDrawable.putIfAbsent(pc.componentName, drawable)
                                    // Seeding the package lets an app with no exact component
                                    // entry still match by package.
                                    packageToDrawable.putIfAbsent(pc.packageName, drawable)
                                }
                            } else if (!pkg.isNullOrBlank()) {
                                packageToDrawable.putIfAbsent(pkg.trim(), drawable)
                            }
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (t: Throwable) {
            // Catching Throwable means malformed XML yields partial maps instead of failing the
            // caller.
            warn("parse appfilter failed: ${t.message}", "IconPackParser")
        }

        return IconPackEntries(componentToDrawable = componentToDrawable, packageToDrawable = packageToDrawable)
    }

}
