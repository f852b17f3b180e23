/*
 * Appends formatted log events to a file under the app's files directory, and rotates it into one
 * backup when a size limit would be reached. log formats each event on the caller's thread and
 * queues the write on one background thread, which is the only thread that touches the stream,
 * does rotation and updates the running size. flush and close submit their work to that same
 * thread and block until it finishes, so any write queued before them is done first. Once close
 * has started, log drops new events.
 */
package taldeto.android.logger.impl

import android.content.Context
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.io.deleteRecursively
import kotlin.text.Charsets
import taldeto.android.logger.api.ILogger
import taldeto.android.logger.api.LogFileProvider
import taldeto.android.logger.config.LogEvent
import taldeto.android.logger.config.LogLevel

/**
 * 文件日志 Logger
 *
 * # 核心特性
 * 1. 文件写入在单线程执行器上完成，线程安全
 */
class FileLogger(context: Context) : ILogger, LogFileProvider {
    /**
     * Fixed at DEBUG; log does not filter on it.
     */
    override val level: LogLevel = LogLevel.DEBUG
    private val fileName = "fast.log"
    /**
     * 1 MiB, which is 1,048,576 bytes.
     */
    private val maxFileSize = 1 * 1024 * 1024L
    /**
     * With one backup, only fast.log and fast.log.1 ever exist.
     */
    private val maxBackups = 1
    private val logDir = File(context.filesDir, "logs").also { if (!it.exists()) it.mkdirs() }
    private val logFile = File(logDir, "fast.log")
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "FileLogger") }
    /**
     * SimpleDateFormat is not thread-safe and the formatter runs on callers' threads, so each
     * format call locks it.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    /**
     * Gives "time [LEVEL] tag - message" and a trailing newline, with the stack trace on the
     * following lines when a throwable is present.
     */
    private val formatter: (LogEvent) -> String = { event ->
        val time = synchronized(dateFormat) { dateFormat.format(Date(event.timestampMillis)) }
        val throwable = event.throwable?.let { "\n${Log.getStackTraceString(it)}" }.orEmpty()

        "$time [${event.level.name}] ${event.tag} - ${event.message}$throwable\n"
    }

    @Volatile
    private var closed = false

    @Volatile
    private var currentSize = 0L
    /**
     * Opened lazily on the writer thread; null until the first write and after each rotation or
     * close.
     */
    private var output: BufferedOutputStream? = null

    init {
        // Starts counting from the existing file's length, because writes append to it.
        currentSize = if (logFile.exists()) logFile.length() else 0L
    }

    override fun log(event: LogEvent) {
        if (closed) return
        val message = formatter(event)

        executor.execute { writeMessage(message) }
    }

    override fun getLogFiles(): ArrayList<File> {
        val files = ArrayList<File>()
        files.add(logFile)

        for (index in 1..maxBackups) {
            val backup = File(logDir, "$fileName.$index")
            if (backup.exists()) files.add(backup)
        }
        return files

    }

    /**
     * Blocks until earlier queued writes and the buffer flush have run.
     */
    override fun flush() = runOnExecutor { output?.flush() }

    override fun close() {
        if (closed) return
        // Set before queuing closeStream, so later log calls return early while writes already
        // queued still run first.
        closed = true
        runOnExecutor { closeStream() }
        executor.shutdown()
        runCatching { executor.awaitTermination(5, TimeUnit.SECONDS) }
    }

    // Runs the task on the writer thread and blocks until it has finished.
    private fun runOnExecutor(function: () -> Unit) {
        // If the executor is shut down or rejects the task, this returns without waiting, because
        // nothing would ever count the latch down.
        if (executor.isShutdown) return
        val latch = CountDownLatch(1)
        val result = runCatching {
            executor.execute {
                try {
                    function()
                } finally {
                    latch.countDown()
                }
            }
        }
        if (result.isFailure) {
            latch.countDown()
            return
        }

        try {
            latch.await()
        } catch (_: InterruptedException) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt()
        }

    }

    private fun closeStream() {
        kotlin.runCatching {
            output?.flush()
            output?.close()
        }
        output = null
    }

    private fun writeMessage(logMessage: String) {
        val bytes = logMessage.toByteArray(Charsets.UTF_8)
        val length = bytes.size

        // Example: with currentSize 1,048,000 and a 600-byte line, 1,048,600 >= 1,048,576, so the
        // file rotates first and the line starts the new file.
        if (maxFileSize > 0 && currentSize + length >= maxFileSize) {
            closeStream()
            rotateFiles()
        }
        if (output == null) {
            output = BufferedOutputStream(FileOutputStream(logFile, true))
            // Re-reads the real length after each reopen, which is 0 after a rotation.
            currentSize = if (logFile.exists()) logFile.length() else 0L
        }
        output!!.write(bytes)
        currentSize += bytes.size
    }

    private fun rotateFiles() {
        if (maxBackups <= 0) {
            logFile.deleteRecursively()
            currentSize = 0L
        } else {
            // Moves the highest backup first so each target is free: with one backup, fast.log
            // replaces fast.log.1.
            for (backup in maxBackups downTo 1) {
                val older = if (backup == 1) logFile else File(logDir, "$fileName.${backup - 1}")
                val newer = File(logDir, "$fileName.$backup")
                if (older.exists()) {
                    newer.delete()
                    older.renameTo(newer)
                }
            }
            logFile.deleteRecursively()
            currentSize = 0L
        }
    }
}
