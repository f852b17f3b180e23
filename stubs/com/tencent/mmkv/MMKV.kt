// Stand-in for MMKV, whose native library cannot load on the JVM: a small key-value store with
// the members the app calls, each instance kept as a properties file under <filesDir>/mmkv.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val props = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    @Synchronized
    fun decodeString(key: String, defaultValue: String?): String? = props.getProperty(key, defaultValue)

    @Synchronized
    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        props.getProperty(key)?.toBoolean() ?: defaultValue

    fun encode(key: String, value: String?): Boolean = put(key, value)

    fun encode(key: String, value: Boolean): Boolean = put(key, value.toString())

    @Synchronized
    fun decodeLong(key: String, defaultValue: Long = 0L): Long =
        props.getProperty(key)?.toLongOrNull() ?: defaultValue

    fun encode(key: String, value: Long): Boolean = put(key, value.toString())

    @Synchronized
    fun clearAll() {
        props.clear()
        save()
    }

    @Synchronized
    private fun put(key: String, value: String?): Boolean {
        if (value == null) props.remove(key) else props.setProperty(key, value)
        save()
        return true
    }

    /**
     * This stub rewrites the whole properties file on every write, where MMKV appends to a
     * memory-mapped file.
     */
    private fun save() {
        file.parentFile?.mkdirs()
        file.outputStream().use { props.store(it, null) }
    }

    companion object {
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the folder the stores live in and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").apply { mkdirs() }
            synchronized(instances) {
                if (rootDir != dir) instances.clear()
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(id: String): MMKV = synchronized(instances) {
            val dir = checkNotNull(rootDir) { "MMKV.initialize must be called first" }
            instances.getOrPut(id) { MMKV(File(dir, "$id.properties")) }
        }
    }
}
