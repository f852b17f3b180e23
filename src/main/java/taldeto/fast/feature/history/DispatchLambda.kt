/*
 * Bundles many unrelated one-argument callbacks into one callable type: invoke switches on kind,
 * casts the argument to the type that branch expects and returns that branch's value. Kinds 1 to 4
 * build horizontal slide transitions, and kinds 2 and 3 nest instances of this class with kinds 5
 * and 6 as their offset functions. A kind is fixed at construction, so a caller must pair each
 * kind with the argument type its branch casts to, or the cast throws ClassCastException.
 */
package taldeto.fast.feature.history

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material3.SheetValue
import androidx.compose.ui.geometry.Offset
import kotlinx.serialization.json.JsonBuilder
import taldeto.android.util.Language
import taldeto.android.util.LanguageUtil
import taldeto.android.util.getString2
import taldeto.android.util.showToast
import taldeto.fast.R
import taldeto.fast.component.ComponentLambda
import taldeto.fast.component.md.SelectionManager
import taldeto.fast.component.plugin.PluginItemUiState
import taldeto.fast.feature.llm.pages.ChatMessage
import taldeto.fast.feature.llm.workflow.models.AppInfo
import taldeto.fast.feature.main.ControlPanelItemData
import taldeto.fast.feature.management.ManageListItem
import taldeto.fast.feature.mlkit.translate.LanguageSelectionType
import taldeto.fast.feature.settings.customize.PluginPageStyle
import taldeto.fast.feature.settings.iconpack.IconPackPreviewItem
import taldeto.fast.kv.LocalPluginGroup

/** Shared single-argument lambdas, selected by [kind]. */
class DispatchLambda(private val kind: Int) : (Any?) -> Any? {
    /**
     * Several kinds only cast and return Unit, so their whole effect is to throw on a wrong
     * argument type; any kind above 28, or a negative one, falls to the icon-pack branch at the
     * end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                arg as String
                Unit
            }

            1 -> {
                arg as AnimatedContentTransitionScope<*>
                // Kinds 1 and 4 both take their offset function from ComponentLambda(23).
                slideInHorizontally(initialOffsetX = ComponentLambda(23) as (Int) -> Int)
            }

            2 -> {
                arg as AnimatedContentTransitionScope<*>
                // Slides out toward the offset from kind 5, half the width to the left, while
                // fading out.
                slideOutHorizontally(targetOffsetX = DispatchLambda(5) as (Int) -> Int) + fadeOut()
            }

            3 -> {
                arg as AnimatedContentTransitionScope<*>
                slideInHorizontally(initialOffsetX = DispatchLambda(6) as (Int) -> Int)
            }

            4 -> {
                arg as AnimatedContentTransitionScope<*>
                slideOutHorizontally(targetOffsetX = ComponentLambda(23) as (Int) -> Int) + fadeOut()
            }

            // Negates half the full width, truncating toward zero: a width of 301 gives -150.
            5 -> -(arg as Int) / 2
            6 -> -(arg as Int) / 2
            7 -> ({
                val message: ChatMessage = arg as ChatMessage
                message.timestamp
            }).invoke()

            8 -> {
                arg as Offset
                SelectionManager.dismiss()
                Unit
            }

            9 -> {
                (arg as JsonBuilder).apply {
                    // With these flags, decoding skips keys the target class lacks and accepts
                    // relaxed JSON such as unquoted strings; kinds 12 and 14 set the same flags.
                    ignoreUnknownKeys = true
                    isLenient = true
                }
                Unit
            }

            // Formats one map entry; an entry with key a and value 1 gives a: 1.
            10 -> "${(arg as Map.Entry<*, *>).key}: ${(arg).value}"
            11 -> ({
                // An app named Notes with package pkg gives - Notes (pkg).
                val it: AppInfo = arg as AppInfo
                "- ${it.appName} (${it.packageName})"
            }).invoke()

            12 -> {
                (arg as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    isLenient = true
                }
                Unit
            }

            13 -> "${(arg as Map.Entry<*, *>).key}: ${(arg).value}"
            14 -> {
                (arg as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    isLenient = true
                }
                Unit
            }

            15 -> {
                arg as Long
                Unit
            }

            16 -> {
                val data: ControlPanelItemData = arg as ControlPanelItemData
                data.id
            }

            17 -> Unit
            18 -> {
                arg as PluginItemUiState
                Unit
            }

            19 -> {
                arg as taldeto.fast.ext.AppInfo
                Unit
            }

            20 -> {
                arg as taldeto.fast.ext.AppInfo
                Unit
            }

            21 -> (arg as SheetValue)
                .let { sheetValue -> sheetValue != SheetValue.Hidden }

            22 -> ({
                val item: ManageListItem =
                    arg as ManageListItem
                item.key()
            }).invoke()

            // A group named Tools yields reorder_group_Tools.
            23 -> "reorder_group_${(arg as LocalPluginGroup).groupName}"
            24 -> {
                arg as LanguageSelectionType
                Unit
            }

            25 -> {
                arg as String
                Unit
            }

            26 -> {
                val baseText: String = arg as String
                val lang =
                    Language.entries.find { lang -> lang.displayName == baseText } ?: Language.EN
                // apply() commits the edit in memory at once and writes it to disk asynchronously.
                LanguageUtil.preferences.edit().putString("language_key", lang.code).apply()
                showToast(
                    when (lang.ordinal) {
                        0 -> getString2(R.string.restart_app_to_apply)
                        1 -> "Restart app to apply the language change"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                Unit
            }

            27 -> {
                arg as PluginPageStyle
                Unit
            }

            28 -> {
                arg as PluginPageStyle
                Unit
            }

            else -> (arg as IconPackPreviewItem).packageName
        }
}
