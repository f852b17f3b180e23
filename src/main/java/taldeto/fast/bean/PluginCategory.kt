/*
 * Plugin categories; serialization uses the constant name, while id matches the store's category
 * data.
 */
package taldeto.fast.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * 插件分类；id is the category id the store sends (see findCategory).
 */
@Keep
@Serializable
enum class PluginCategory(val id: String) {
    OTHER("other"),
}
