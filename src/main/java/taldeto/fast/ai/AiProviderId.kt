/*
 * Declares an empty singleton object with no members or state.
 */
package taldeto.fast.ai

object AiProviderId
