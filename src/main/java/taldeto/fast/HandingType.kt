/*
 * The two kinds of intent HandlingActivity tells apart before acting on them.
 */
package taldeto.fast

/**
 * How [HandlingActivity] treats its intent: TEXT hands the text it carries to a plugin; OTHER is
 * the task alarm ("handing_type" = "TASK"), which runs the task's own plugin.
 */
enum class HandingType {
    TEXT,
    OTHER,
}
