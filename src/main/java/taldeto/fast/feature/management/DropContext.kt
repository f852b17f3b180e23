/*
 * Pairs a target group name with an insertion index for a drop.
 */
package taldeto.fast.feature.management

internal data class DropContext(
    val groupName: String,
    val targetIndex: Int
)
