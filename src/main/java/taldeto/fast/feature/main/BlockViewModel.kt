/*
 * Empty class with no members, state or behavior.
 */
package taldeto.fast.feature.main

class BlockViewModel
