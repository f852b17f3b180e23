/*
 * Declares PermissionHandler as an empty class with no members.
 */
package taldeto.fast.feature.floatbarmanage.components

class PermissionHandler
