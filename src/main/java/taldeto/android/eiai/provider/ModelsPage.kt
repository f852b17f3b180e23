package taldeto.android.eiai.provider

/**
 * A page of models returned by `listModels`.
 * If [nextCursor] is non-null and [hasMore] is true, call listModels again with the cursor
 * to get the next page.
 */
data class ModelsPage(
    val models: List<ModelInfo>,
    val nextCursor: String? = null,
    val hasMore: Boolean = false
)
