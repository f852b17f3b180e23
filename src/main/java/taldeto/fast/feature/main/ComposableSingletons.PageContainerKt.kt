package taldeto.fast.feature.main

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Trash

// Trash icon shown by the page container
val trashIconLambda: @Composable () -> Unit = {
    Icon(
        Lucide.Trash,
        contentDescription = null,
    )
}
