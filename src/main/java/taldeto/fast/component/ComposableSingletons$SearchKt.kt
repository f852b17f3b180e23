/*
 * Holds a lambda that draws the filled search icon with a null content description, so
 * accessibility services treat it as decorative.
 */
package taldeto.fast.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val searchIconLambda: @Composable () -> Unit =
    @Composable { Icon(Icons.Filled.Search, null) }
