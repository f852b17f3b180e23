/*
 * Checks requestWithCache's policies and the store dialog's paging. The cache tests run
 * requestWithCache on one fixed request with a counting action that either succeeds with total
 * count 2 or fails with UNAVAILABLE. They then read the emitted total counts, where 1 marks the
 * entry written by cached, so [1, 2] means the cache answered first and then the network. Every
 * test first boots the app against BackendStandIn and clears the shared RequestCacher.cache, so no
 * entry survives from an earlier test. Afterwards it installs StoreServiceStandIn on
 * BackendStandIn again.
 */
package taldeto.fast.feature.store

import backend.BackendStandIn
import com.connectrpc.Code
import com.connectrpc.ConnectException
import com.connectrpc.ResponseMessage
import com.google.protobuf.util.JsonFormat
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import proto.store.v1.Service
import proto.store.v1.StoreServiceStandIn
import taldeto.fast.feature.store.dialog.CachePolicy
import taldeto.fast.feature.store.dialog.CachePolicyConfig
import taldeto.fast.feature.store.dialog.RequestCacher
import taldeto.fast.feature.store.dialog.StoreDialogViewModel
import taldeto.fast.feature.store.dialog.requestKey
import taldeto.fast.feature.store.dialog.requestWithCache

/** The request cache's policies and the store's paging. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [STORE_SANDBOX])
class StoreRulesTest {
    /**
     * Every cache entry in these tests is keyed by this request's requestKey.
     */
    private val request = Service.LoadMorePluginsRequest.newBuilder().setSearchTerm("x").build()
    private fun answer(total: Int) = Service.LoadMorePluginsResponse.newBuilder().setTotalCount(total).build()
    /**
     * Counts how often ok or failing ran; JUnit builds a new instance per test, so it starts at
     * zero in each.
     */
    private var calls = 0
    /**
     * A Success carrying total count 2, with empty headers and trailers.
     */
    private val ok: suspend () -> ResponseMessage<Service.LoadMorePluginsResponse> =
        { calls++; ResponseMessage.Success(answer(2), emptyMap(), emptyMap()) }
    /**
     * A Failure carrying a ConnectException with code UNAVAILABLE; it still counts as a call.
     */
    private val failing: suspend () -> ResponseMessage<Service.LoadMorePluginsResponse> =
        { calls++; ResponseMessage.Failure(ConnectException(Code.UNAVAILABLE, "down"), emptyMap(), emptyMap()) }

    @Before
    fun boot() {
        bootWithBackend()
        // Cleared after booting, so each test starts with no cached answer for request.
        RequestCacher.cache.clear()
    }

    @After
    fun restoreStandIn() = StoreServiceStandIn.install(BackendStandIn)

    /** Caches [answer] (1) for [request] as written [age] ms ago. */
    private fun cached(age: Long) {
        // save writes the entry with the current time, and the next lines replace it with a copy
        // whose time is set back by age. So age 3_600_001 lands one ms past the one-hour window
        // that run passes.
        RequestCacher.save(answer(1), request.requestKey())
        val key = request.requestKey()
        RequestCacher.cache[key] = RequestCacher.cache.getValue(key).copy(time = System.currentTimeMillis() - age)
    }

    /**
     * Collects the whole flow and keeps each response's total count, with a 3_600_000 ms (one
     * hour) expiry; an exception thrown inside the flow propagates out of run.
     */
    private fun run(policy: CachePolicy, action: suspend () -> ResponseMessage<Service.LoadMorePluginsResponse>) =
        runBlocking { requestWithCache(request, config = CachePolicyConfig(policy, 3_600_000L), requestAction = action).toList().map { it.totalCount } }

    @Test
    fun cacheFirstThenNetworkEmitsBothWhileFreshAndOnlyTheNetworkOnceExpired() {
        cached(age = 1_000)
        // A fresh entry (1 s old): the cache's 1 comes first, then the network's 2.
        assertEquals(listOf(1, 2), run(CachePolicy.CACHE_FIRST_ROLLBACK_NET, ok))
        cached(age = 3_600_001)
        // An expired entry: only the network answer, 2.
        assertEquals(listOf(2), run(CachePolicy.CACHE_FIRST_ROLLBACK_NET, ok))
        // the network answer was cached for the next reader
        assertEquals(listOf(2), run(CachePolicy.CACHE_FIRST_ONLY, failing))
        // Two calls, both ok: CACHE_FIRST_ONLY was answered from the cache and never ran failing.
        assertEquals(2, calls)
    }

    @Test
    fun cacheOnlyAndNetworkOnlyFallBackTheOtherWay() {
        // With an empty cache, CACHE_FIRST_ONLY falls back to the network, giving 2.
        assertEquals(listOf(2), run(CachePolicy.CACHE_FIRST_ONLY, ok))
        cached(age = 1_000)
        // The network fails, so NETWORK_ONLY falls back to the cached 1.
        assertEquals(listOf(1), run(CachePolicy.NETWORK_ONLY, failing))
        RequestCacher.cache.clear()
        // With no cache to fall back on, the failure's ConnectException is thrown out of the flow
        // and caught here.
        val error = runCatching { run(CachePolicy.NETWORK_ONLY, failing) }.exceptionOrNull()
        assertEquals(Code.UNAVAILABLE, (error as ConnectException).code)
        // NO_STORE still returns the network answer.
        assertEquals(listOf(2), run(CachePolicy.NO_STORE, ok))
    }

    @Test
    fun pagesAreLoadedFromTheServersNextOffsetUntilItHasNoMore() {
        // five plugins served two at a time, whatever limit is asked
        val offsets = mutableListOf<Int>()
        // Replaces the LoadMorePlugins route: it parses the JSON body into a request, records its
        // offset and answers in JSON with at most two catalogue entries. Offsets trace as 0 → 2
        // entries, next 2; 2 → 2, next 4; 4 → min(2, 1) = 1, next 5 with hasMore false.
        BackendStandIn.route("proto.store.v1.StoreService/LoadMorePlugins") { body ->
            val req = Service.LoadMorePluginsRequest.newBuilder().also { JsonFormat.parser().merge(body, it) }.build()
            offsets += req.offset
            val page = StoreServiceStandIn.catalogue.drop(req.offset).take(minOf(2, 5 - req.offset))
            JsonFormat.printer().print(Service.LoadMorePluginsResponse.newBuilder().addAllPlugins(page)
                .setTotalCount(5).setNextOffset(req.offset + page.size).setHasMore(req.offset + page.size < 5).build())
        }
        val vm = StoreDialogViewModel()
        // Four loadMore calls for three pages: the last comes after hasMore turned false and must
        // not add a request.
        repeat(4) {
            vm.loadMore()
            val before = offsets.size
            // one page at a time: the next loadMore waits for this one
            waitFor { vm.loadingMoreFlow.value.not() && (offsets.size > before || !vm.hasMoreFlow.value) }
        }
        // Each request used the previous answer's nextOffset, and none followed the last page.
        assertEquals(listOf(0, 2, 4), offsets)
        // All five plugins arrived with distinct appIds, so pages were appended and none was
        // repeated.
        assertEquals(5, vm.pluginsFlow.value.flatMap { listOf(it.appId) }.distinct().size)
        assertFalse(vm.hasMoreFlow.value)
        assertEquals(5, vm.totalCountFlow.value)
    }

    /**
     * Polls every 20 ms for at most 250 rounds (about 5 s), then fails with IllegalStateException;
     * it sleeps without idling any looper.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(250) { if (condition()) return; Thread.sleep(20) }
        error("timed out")
    }
}
