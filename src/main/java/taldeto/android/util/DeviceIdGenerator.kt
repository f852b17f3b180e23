/*
 * Hashes a string with SHA-256, writes the digest as uppercase hex with two characters per byte,
 * and keeps the first four characters, which come from the first two bytes. If anything throws, it
 * returns "0000".
 */
package taldeto.android.util

import java.security.MessageDigest

object DeviceIdGenerator {

    fun generateShortHash(input: String): String {
        try {
            val md = MessageDigest.getInstance("SHA-256")
            val hashInBytes = md.digest(input.toByteArray(Charsets.UTF_8))

            val sb = StringBuilder()
            for (b in hashInBytes) {
                sb.append(String.format("%02X", b))
            }
            // 取前4位
            return sb.toString().substring(0, 4)
        } catch (e: Exception) {
            e.printStackTrace()
            // 返回默认值，但实际应该不会发生
            return "0000"
        }
    }
}
