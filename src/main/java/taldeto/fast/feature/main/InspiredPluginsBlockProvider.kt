/*
 * Implements BlockContentProvider and adds no members of its own.
 */
package taldeto.fast.feature.main

class InspiredPluginsBlockProvider : BlockContentProvider
