/*
 * Serializable record that keeps only the plugin's id and name alongside the input.
 */
package taldeto.fast.kv

import kotlinx.serialization.Serializable

@Serializable
data class RecentExecuteInfoV3(
  val input: String,
  val pluginId: String,
  val pluginName: String,
)
