/*
 * Four cache strategies plus a config pairing one with an expiry. For example, with expirePeriod
 * 60000 an entry cached 90 seconds ago counts as absent, while one cached 30 seconds ago is valid.
 */
package taldeto.fast.feature.store.dialog

/**
 * How [requestWithCache] combines the memory cache with the network:
 * - NO_STORE: network only, the answer is still cached for later readers;
 * - CACHE_FIRST_ROLLBACK_NET: a valid cached answer first, then the network answer;
 * - CACHE_FIRST_ONLY: a valid cached answer ends the flow, otherwise the network;
 * - NETWORK_ONLY: the network, falling back to a valid cached answer when it fails.
 */
enum class CachePolicy {
    NO_STORE,
    CACHE_FIRST_ROLLBACK_NET,
    CACHE_FIRST_ONLY,
    NETWORK_ONLY,
}

/**
 * [expirePeriod] in milliseconds: older cache entries count as absent.
 */
data class CachePolicyConfig(
    val cachePolicy: CachePolicy,
    val expirePeriod: Long,
)
