/*
 * Names the release channels a build can come from.
 */
package taldeto.android.util

/**
 * Distribution channel the app build was released through.
 */
enum class Channel {
    OFFICIAL_WEBSITE,
    BETA,
}
