/*
 * Declares an empty class with no constructor parameters, members or supertype.
 */
package taldeto.fast.feature.main

class SimpleDeeplinkRunner
