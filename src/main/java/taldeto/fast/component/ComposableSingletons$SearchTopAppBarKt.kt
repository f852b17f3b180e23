/*
 * Collects the icon lambdas of a search top bar, covering exit search, clear search, back and
 * search, each tinted with the theme's primary color, plus two empty lambdas.
 */
package taldeto.fast.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Empty slot content that draws nothing.
 */
internal val topBarEmptyLambda1: @Composable () -> Unit = @Composable {
}

internal val exitSearchIconLambda: @Composable () -> Unit =
    @Composable {
        // The AutoMirrored arrow flips in right-to-left layouts; "退出搜索" is its accessibility
        // description.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "退出搜索",
            tint = MaterialTheme.colorScheme.primary,
        )
    }

internal val clearSearchIconLambda: @Composable () -> Unit =
    @Composable {
        // Uses the same primary tint as the other icons so the bar's actions look alike.
        Icon(
            Icons.Filled.Close,
            "清除搜索",
            tint = MaterialTheme.colorScheme.primary,
        )
    }

internal val backIconLambda: @Composable () -> Unit =
    @Composable {
        // Same mirrored arrow as the exit icon but with its own description, "返回", so screen
        // readers can tell the two apart.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "返回",
            tint = MaterialTheme.colorScheme.primary,
        )
    }

internal val topBarEmptyLambda2: @Composable () -> Unit = @Composable {
}

internal val searchTopBarSearchIconLambda: @Composable () -> Unit =
    @Composable {
        // Unlike searchIconLambda in this package, this search icon has a description and primary
        // tint.
        Icon(
            Icons.Filled.Search,
            "搜索",
            tint = MaterialTheme.colorScheme.primary,
        )
    }
