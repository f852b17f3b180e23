/*
 * Declares EnvironmentManager, a class with no members or behavior.
 */
package taldeto.android.account

class EnvironmentManager
