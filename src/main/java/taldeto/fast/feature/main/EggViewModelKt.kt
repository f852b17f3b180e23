/*
 * Top-level list of three link strings, kept in this order.
 */
package taldeto.fast.feature.main

val eggLinks = listOf(
    "spotify://track/46PbnkNYPf80O03J4S15l8",
    "orpheus://song/139339",
    "https://y.music.163.com/m/song?id=139339"
)
