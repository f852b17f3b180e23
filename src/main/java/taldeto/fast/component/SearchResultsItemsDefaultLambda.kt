/*
 * Singleton item function that ignores its argument and always returns null.
 */
package taldeto.fast.component

object SearchResultsItemsDefaultLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
