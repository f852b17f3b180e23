/*
 * Plain record of the input, plugin id and name, plus a creation timestamp.
 */
package taldeto.fast.kv

data class RecentExecuteRecord(
  val input: String,
  val pluginId: String,
  val pluginName: String,
  val createdAt: Long,
)
