/*
 * Pairs a RemotePlugin with a mutable active flag in one serializable record.
 */
package taldeto.fast.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Deprecated("Use RemotePlugin instead")
@Serializable
@Keep
data class Plugin(val remotePlugin: RemotePlugin, var active: Boolean)
