/*
 * Routes every message to all registered ILogger instances, starting with a Logcat one. log()
 * drops events below the global minLevel, builds one timestamped LogEvent and hands it to each
 * logger whose own level it meets. collectLogFiles() gathers files from loggers that also
 * implement LogFileProvider. The list is copy-on-write, so loggers can be added or removed while
 * another thread iterates it.
 */
package taldeto.android.logger

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

import taldeto.android.logger.api.ILogger
import taldeto.android.logger.api.LogFileProvider
import taldeto.android.logger.config.LogEvent
import taldeto.android.logger.config.LogLevel
import taldeto.android.logger.impl.LogcatLogger

/**
 * 全局日志路由器。
 *
 * 通过 [loggers] 注册实际的日志输出实现。
 */
@Suppress("MemberVisibilityCanBePrivate")
object Logger {

    /**
     * 当前生效的日志实现列表。
     * 默认包含 [LogcatLogger]。
     */
    val loggers: CopyOnWriteArrayList<ILogger> = CopyOnWriteArrayList<ILogger>().apply {
        add(LogcatLogger())
    }

    /** 全局最低日志级别，低于此级别的日志将被丢弃（默认 [LogLevel.VERBOSE]） */
    @Volatile
    var minLevel: LogLevel = LogLevel.VERBOSE

    /**
     * 低层级别接口：将日志按标签/级别/异常转发到所有已注册的 [ILogger]。
     */
    fun log(level: LogLevel, tag: String, message: String, throwable: Throwable? = null) {
        if (level.priority < minLevel.priority || loggers.isEmpty()) {
            return
        }
        val event = LogEvent(
            level = level,
            tag = tag,
            message = message,
            throwable = throwable,
            timestampMillis = System.currentTimeMillis()
        )
        loggers.forEach { logger ->
            if (level.priority >= logger.level.priority) {
                // runCatching keeps one failing logger from stopping the others or throwing into
                // the caller.
                runCatching { logger.log(event) }
            }
        }
    }

    //  日志文件收集

    /**
     * 收集所有 [LogFileProvider] 的日志文件。
     *
     * @return 聚合后的日志文件列表（可能为空列表）
     */
    fun collectLogFiles(): List<File> {
        val providers = loggers.filterIsInstance<LogFileProvider>()
        if (providers.isEmpty()) return emptyList()
        // Every provider is flushed before any file list is taken; a provider whose listing fails
        // adds nothing instead of failing the whole collection.
        providers.forEach { runCatching { it.flush() } }
        return providers.flatMap { provider ->
            runCatching { provider.getLogFiles() }.getOrElse { emptyList() }
        }
    }
}
