package taldeto.android.net

/**
 * Settings Net reads when it starts; every member has a default, so an empty object keeps them.
 */
interface InitHelper {
    /**
     * Backend host to use instead of the country-based choice (e.g. a local server in tests);
     * null keeps the default.
     */
    val host: String?
        get() = null
}
