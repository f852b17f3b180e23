/*
 * Gives every log file the same fixed name, ignoring level and timestamp.
 */
package taldeto.android.util

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator

class FileNameGenerator : DateFileNameGenerator() {
    override fun generateFileName(logLevel: Int, timestamp: Long): String = "aiart.log"
}
