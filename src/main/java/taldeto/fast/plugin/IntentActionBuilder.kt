/*
 * Declares a class with no constructor parameters, members or behaviour.
 */
package taldeto.fast.plugin

class IntentActionBuilder
