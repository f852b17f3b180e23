/*
 * Keeps five fixed text labels as composable lambdas in static fields, so each is allocated once
 * and reused. Three take no receiver, while two take RowScope so they fit button content slots.
 * The labels are hard-coded literals rather than string resources.
 */
package taldeto.fast.feature.llm.pages.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsGeneralSettingsPageKt {
    @JvmField
    val firstLabelLambda: @Composable () -> Unit =
        {
            Text(text = "上下文数量")
        }

    @JvmField
    val secondLabelLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "应用")
        }

    @JvmField
    val thirdLabelLambda: @Composable () -> Unit =
        {
            Text(text = "系统提示词")
        }

    @JvmField
    val fourthLabelLambda: @Composable () -> Unit =
        {
            Text(text = "输入自定义系统提示词...")
        }

    @JvmField
    val fifthLabelLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "保存")
        }
}
