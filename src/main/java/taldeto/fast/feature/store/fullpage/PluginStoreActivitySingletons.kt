/*
 * Defines button labels as top-level composable lambdas. Five take a RowScope receiver so they can
 * fill button content slots, and two take no receiver. Each one renders a single Text.
 */
package taldeto.fast.feature.store.fullpage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import taldeto.android.util.getString2

/**
 * This label is read through getString2 rather than stringResource, the only one in this file that
 * does so.
 */
private val buttonTextLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = getString2(R.string.enabled_apply_restart))
}

private val rowButtonTextLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(CMPR.string.ok))
}

private val textButtonTextLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(CMPR.string.ok))
}

private val textButtonLabelLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(CMPR.string.more_text))
}

/**
 * The cancel label comes from the platform's android.R resources, while every other label here
 * comes from CMPR.
 */
private val cancelButtonTextLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(android.R.string.cancel))
}

private val confirmTextLambda: @Composable (() -> Unit) = {
    Text(text = stringResource(CMPR.string.ok))
}

private val actionTextLambda: @Composable (() -> Unit) = {
    Text(text = stringResource(CMPR.string.http_proxy_address))
}
