/*
 * Names the places a plugin run can start from, as enum constants whose names are the values sent.
 */
package taldeto.fast.feature.floatbar

/**
 * Where a plugin run was started from; the name is sent to analytics and passed in intents
 * ("source" extra).
 */
enum class SOURCE {
    MAIN,
    UNKNOWN,
    FLOATBAR,
    NOTIFY_ENTRANCE_SERVICE,
    WIDGET,
    VOICE_TASK,
    TASK,
    HOMEPAGE,
    CONTACT_AUTHOR,
}
