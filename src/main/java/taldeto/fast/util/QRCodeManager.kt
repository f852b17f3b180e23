/*
 * Declares QRCodeManager as an empty class with no body.
 */
package taldeto.fast.util

public class QRCodeManager
