/*
 * A pass-through wrapper: content is composed directly, with nothing added around it.
 */
package taldeto.fast.component

import androidx.compose.runtime.Composable

/**
 * Hosts [content] in the current composition context; the app theme and the customize previews
 * wrap their content in it.
 */
@Composable
fun ContextWrapper(content: @Composable () -> Unit) {
    content()
}
