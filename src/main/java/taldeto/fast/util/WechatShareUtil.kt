/*
 * Declares an empty class with no members or behavior.
 */
package taldeto.fast.util

class WechatShareUtil
