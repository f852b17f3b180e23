/*
 * Preview builds are exactly debug builds: isPreviewVer mirrors isDebug.
 */
package taldeto.fast

val isPreviewVer = isDebug
