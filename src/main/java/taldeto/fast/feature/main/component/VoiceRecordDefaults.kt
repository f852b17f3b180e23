/*
 * Declares an empty singleton object that holds no values yet.
 */
package taldeto.fast.feature.main.component

object VoiceRecordDefaults
