/*
 * Lets callers flush pending log writes and get the log files on disk.
 */
package taldeto.android.logger.api

import java.io.File

interface LogFileProvider {
    fun flush()
    fun getLogFiles(): ArrayList<File>
}
