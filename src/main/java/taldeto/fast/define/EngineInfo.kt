package taldeto.fast.define

/**
 * 搜索引擎信息
 */
data class EngineInfo(
    val name: String,
    val type: EngineType
)
