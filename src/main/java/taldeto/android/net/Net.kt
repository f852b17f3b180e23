package taldeto.android.net

/**
 * Process-wide entry point; initHelper must be assigned before host is first read.
 */
object Net: INet {
    internal val impl = DefaultNetImpl()
    lateinit var initHelper: InitHelper
}
