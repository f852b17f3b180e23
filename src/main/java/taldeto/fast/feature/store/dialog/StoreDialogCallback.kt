/*
 * StoreDialogCallback keeps five untyped values and a kind, and invoke picks one of two bodies,
 * each casting the values to the types it expects. A value of the wrong type fails with a
 * ClassCastException when the callback is invoked. pluginListContent fills a LazyListScope with
 * one row per plugin in first, adds a loading row while fourth is true, and adds a status row
 * while fifth is false. emitCacheOnFailure handles a failed response by looking up the cache entry
 * keyed by the request message in first. It either sends that entry to the producer in fifth or
 * rethrows the failure.
 */
package taldeto.fast.feature.store.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.connectrpc.ResponseMessage
import com.google.protobuf.GeneratedMessage
import kotlinx.coroutines.channels.ProducerScope
import taldeto.android.logger.error
import taldeto.android.logger.info
import taldeto.fast.plugin.LocalPlugin

// Callback shared by several call sites; [kind] selects which body runs on the captured values.
class StoreDialogCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        // Kind 0 builds list content, and every other kind value runs the cache fallback.
        when (kind) {
            0 -> pluginListContent(this, input)
            else -> emitCacheOnFailure(this, input)
        }
    }
}

fun pluginListContent(closure: StoreDialogCallback, input: Any?) {
    val scope: LazyListScope = input as LazyListScope
    for (plugin in closure.first as List<LocalPlugin>) {
        scope.item {
            RemotePluginItem(plugin, closure.second as List<LocalPlugin>, closure.third as Function2<LocalPlugin, Boolean, Unit>)
        }
    }
    if ((closure.fourth as MutableState<Boolean>).value) {
        scope.item { LoadingIndicator() }
    }
    if (!(closure.fifth as MutableState<Boolean>).value) {
        scope.item { StatusText() }
    }
}

// On a failed request, falls back to a still valid cached response or rethrows the failure.
fun emitCacheOnFailure(closure: StoreDialogCallback, input: Any?) {
    val it: ResponseMessage.Failure<*> = input as ResponseMessage.Failure<*>

    val cache = RequestCacher.cache
    val tag = (closure.first as GeneratedMessage).requestKey()
    val cacheInfo = cache.get(tag)
    // If the entry is older than expirePeriod, the error is logged and the original cause is
    // rethrown, so the collector sees the network failure.
    if (!cacheInfo.isCacheValid((closure.second as CachePolicyConfig).expirePeriod)) {
        error("[${closure.fourth}] emit net request failed", "RequestCacher")
        throw it.cause
    }
    // trySend does not suspend. If the cached message decodes to null, nothing is sent and no
    // error is raised.
    val v = cacheInfo.toMessageInstance(closure.third as Class<*>) as GeneratedMessage?
    if (v != null) {
        info("[${closure.fourth}] emit cache", "RequestCacher")
        (closure.fifth as ProducerScope<Any?>).trySend(v)
    }

}
