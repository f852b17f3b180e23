/*
 * Declares an empty marker interface with no members.
 */
package taldeto.fast.util

interface ShareCallback
