/*
 * Sends analytics events to every installed sink and buffers events tracked before install.
 * install builds the config and merges device fields with extra defaults. It initializes each
 * sink, then under the lock swaps in the sinks, sets initialized and takes the buffer, which it
 * drains after the lock is released. track snapshots the properties, then either dispatches at
 * once or queues under the same lock.
 */
package taldeto.android.analytics

import android.content.Context
import taldeto.android.util.DeviceUtil
import taldeto.fast.feature.store.base.StoreLambdaDispatcher

/**
 * Analytics 分发门面：持有已安装的 [AnalyticsSink] 列表，向它们广播事件。
 *
 * ## 延迟初始化
 *
 * App 进程启动 → 调用 [install] 注册 sink → 后续业务随时 [track]。Sink 自身
 * 决定内部状态准备好没；Taldeto.Analytics 只负责分发。
 *
 * 未初始化前累计的事件（最多 [maxPending] 条）会在 [install] 完成后依次派发。
 */
object Analytics {
    private var sinks: List<AnalyticsSink> = emptyList()
    private val lock = Any()
    private val pendingEvents = ArrayDeque<Event>()
    /**
     * Cap on buffered pre-install events, which install sets back to 100.
     */
    private var maxPending: Int = 100

    @Volatile
    private var initialized: Boolean = false

    /**
     * 用 [configure] 配置 [AnalyticsConfig.Builder]，初始化其中的 sink，并用它们替换当前已安装的 sink。
     *
     * 在 install 之前 [track] 的事件最多 100 条缓存在缓冲区，install 完成后按入队顺序派发。
     */
    fun install(
        context: Context,
        configure: StoreLambdaDispatcher,
    ) {
        val builder = AnalyticsConfig.Builder().also { configure.invoke(it) }
        val sinksSnapshot = builder.sinks.toList()
        // Extra defaults are put after the device fields, so a key with the same name wins; an
        // extra "language" entry replaces DeviceUtil.language.
        val defaultsSnapshot = LinkedHashMap(builder.extraDefaults)
        val applicationContext = context.applicationContext

        val defaults =
            buildMap<String, Any?> {
                mapOf(
                    "device_id" to DeviceUtil.deviceId,
                    "os_version" to DeviceUtil.osVersion,
                    "device_brand" to DeviceUtil.deviceBrand,
                    "device_model" to DeviceUtil.deviceModel,
                    "app_version_name" to DeviceUtil.appVersionName,
                    "app_version_code" to DeviceUtil.appVersionCode,
                    "language" to DeviceUtil.language,
                ).also { putAll(it) }
                putAll(defaultsSnapshot)
            }

        // initialize every registered sink
        sinksSnapshot.forEach { it.initialize(applicationContext, defaults) }

        // save to global
        val drain =
            synchronized(lock) {
                sinks = sinksSnapshot
                maxPending = 100
                initialized = true
                // Copying and then clearing hands the buffered events out, so sinks are called
                // only after the lock is released.
                pendingEvents.toList().also { pendingEvents.clear() }
            }
        // Drained events go out in the order they were queued.
        drain.forEach(Analytics::dispatch)
    }

    private fun dispatch(event: Event) {
        // Only the list reference is read under the lock, and send runs outside it, so a slow sink
        // does not hold up track or install.
        val snapshot = synchronized(lock) { sinks }
        snapshot.forEach { it.send(event.name, event.properties) }
    }

    /**
     * 用 [name] 和 [properties] 发送一个事件。
     *
     * Properties 会直接透传给每个已安装的 sink，由各 sink 负责序列化。
     *
     * 若尚未调用 [install]，事件会被缓冲在缓冲区中（上限 100 条，满时丢弃最早的一条），
     * 并在安装完成后按顺序派发。
     */
    fun track(
        name: String,
        properties: Map<String, Any?> = emptyMap(),
    ) {
        // 拷贝可变的 Map，保证事件携带的属性是快照而非调用方后续改动的引用
        val snapshotProps: Map<String, Any?> =
            if (properties.isEmpty()) {
                emptyMap()
            } else {
                LinkedHashMap(properties)
            }
        val event = Event(name = name, properties = snapshotProps)

        val shouldDispatchNow =
            synchronized(lock) {
                if (initialized) {
                    true
                } else {
                    if (maxPending > 0) {
                        // When the buffer is full, the oldest event is dropped. With a cap of 100,
                        // the 101st event tracked before install evicts the first one.
                        if (pendingEvents.size >= maxPending) pendingEvents.removeFirst()
                        pendingEvents.addLast(event)
                    }
                    false
                }
            }
        if (shouldDispatchNow) dispatch(event)
    }

    /** [track] 的便捷重载，接受可变参数的键值对。 */
    fun track(
        name: String,
        vararg properties: Pair<String, Any?>,
    ) {
        track(name, mapOf(*properties))
    }
}
