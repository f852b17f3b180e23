/*
 * Marker interface with no members, implemented by InspiredPluginsBlockProvider.
 */
package taldeto.fast.feature.main

interface BlockContentProvider
