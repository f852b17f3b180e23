/*
 * Builds a file printer and a Logcat printer and passes both to H.initLogger, so messages go to
 * the console and to dated files in the app's external Log folder. It has no dependencies, and
 * every other initializer here depends on it directly or through ContextInitializer, so it runs
 * first. Any exception while building is caught and only printed, so create still returns
 * normally.
 */
package taldeto.fast.initializer

import android.content.Context
import androidx.startup.Initializer
import core.H
import filelog.FilePrinterBuilder
import filename.DateFileNameGenerator
import flatten.DefaultFlattener
import printer.LogcatPrinter
import strategy.FileAgeCleanStrategy
import strategy.FileSizeBackupStrategy
import java.io.File

class LoggerInitializer : Initializer<Unit> {
    override fun create(context: Context): Unit {
        runCatching {

            // 获取 App 外部存储的 files/Log 目录
            // 绝对路径类似：/storage/emulated/0/Android/data/包名/files/Log
            val logDir = File(context.getExternalFilesDir(null), "Log")

            FilePrinterBuilder().apply {
                // 日志目录
                folderPath = logDir.absolutePath

                fileNameGenerator = DateFileNameGenerator()

                backupStrategy(FileSizeBackupStrategy().apply {
                    // The size threshold in bytes is 10 * 1024 * 1024 = 10,485,760.
                    maxSize = 10L * 1024 * 1024 // 单个文件上限 10MB
                    maxBackupIndex = 0 // 最大文件索引
                })

                // 清理策略
                cleanStrategy = FileAgeCleanStrategy().apply {
                    // 文件年龄阈值：14 天（单位：毫秒）
                    maxAge = 14 * 24 * 60 * 60 * 1000L
                }

                flattener = DefaultFlattener()
            }.build().apply {
                H.initLogger(LogcatPrinter().apply {
                    autoSeparate = false
                    maxChunkLength = 4000
                }, this)
            }
            println("Logger init success: ${logDir.absolutePath}")
        }.onFailure { e ->
            println("Logger init failed: ${e.message}") // 仅在初始化阶段使用 println
        }
        return Unit
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
