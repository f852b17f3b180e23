/*
 * A BlockContentProvider with no body, relying entirely on the interface's members.
 */
package taldeto.fast.feature.main

class SearchResultsBlockProvider : BlockContentProvider
