/*
 * Serializable record that pairs an input string with the full RemotePlugin it ran.
 */
package taldeto.fast.kv

import kotlinx.serialization.Serializable
import taldeto.fast.bean.RemotePlugin

@Deprecated("")
@Serializable
data class RecentExecute(
  val input: String,
  val plugin: RemotePlugin,
)
