/*
 * Declares VoiceGestureHandler, a class with no properties or methods.
 */
package taldeto.fast.feature.main.component

class VoiceGestureHandler
