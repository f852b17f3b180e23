/*
 * Internal class with no members, state or behaviour.
 */
package taldeto.fast

internal class EngineManager
