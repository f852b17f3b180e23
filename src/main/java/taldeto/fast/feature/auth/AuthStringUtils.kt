/*
 * Declares AuthStringUtils, a class with no members or state.
 */
package taldeto.fast.feature.auth

class AuthStringUtils
