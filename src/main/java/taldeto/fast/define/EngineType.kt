/*
 * Whether a search engine entry is one plugin or a group.
 */
package taldeto.fast.define

/**
 * 搜索引擎类型：单个插件或插件分组
 */
enum class EngineType {
    SINGLE,
    GROUP,
}
