/*
 * Renders the privacy consent body as a composable function object: a bold title, a scrollable
 * block of three paragraphs plus two link texts, and a row with refuse and accept buttons.
 * Accepting writes true to PrivacyKv and to the view model's mutableAccepted. PrivacyDialog
 * collects that flow, so it then shows its content instead of this dialog. Refusing writes false
 * and exits the app. The scroll state and uri handler come from the caller, so this object keeps
 * no state of its own.
 */
package taldeto.fast.feature.privacy

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.AppUtils
import taldeto.fast.R
import taldeto.fast.component.ButtonType
import taldeto.fast.component.SimpleButton

/**
 * PrivacyDialog builds a new instance on each composition, so scroll position survives only
 * because the remembered scroll state is passed in from there.
 */
internal class PrivacyDialogContent(
    private val scrollState: ScrollState,
    private val uriHandler: UriHandler,
    private val privacyViewModel: PrivacyViewModel,
) : @Composable () -> Unit {
    /**
     * The override must be marked composable because the supertype is a composable function type;
     * the composable calls below depend on it.
     */
    @Composable
    override fun invoke() {
        Column(
            Modifier
                .padding(24f.dp)
                .fillMaxWidth(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.privacy_gate_title),
                Modifier.fillMaxWidth(1f),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // weight with fill = false lets this block take at most the height left over after the
            // title and button row, without stretching past its content. verticalScroll then
            // scrolls any overflowing text instead of pushing the buttons out of the outer column.
            Column(
                Modifier
                    .padding(top = 16f.dp, bottom = 16f.dp)
                    .verticalScroll(scrollState)
                    .weight(1f, fill = false)
            ) {
                Text(
                    stringResource(R.string.dialog_content_top),
                    Modifier.padding(bottom = 12f.dp),
                    fontSize = 14.sp
                )
                Text(
                    stringResource(R.string.dialog_content_center),
                    Modifier.padding(bottom = 12f.dp),
                    fontSize = 14.sp
                )
                Text(
                    stringResource(R.string.dialog_content_bottom),
                    Modifier.padding(bottom = 12f.dp),
                    fontSize = 14.sp
                )
                // The brackets are appended outside withStyle, so only the agreement title between
                // them gets the primary color and underline. The privacy text below is built the
                // same way.
                val linkText: AnnotatedString = buildAnnotatedString {
                    append("《")
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.primary,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(stringResource(R.string.user_agreement))
                    }
                    append("》")
                }
                val privacyText: AnnotatedString = buildAnnotatedString {
                    append("《")
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.primary,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(stringResource(R.string.privacy_policy))
                    }
                    append("》")
                }
                // Privacy policy is shown first and user agreement second, separated by a plain
                // divider text.
                Row(
                    Modifier
                        .fillMaxWidth(1f)
                        .padding(vertical = 8f.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The whole text is clickable, not only its styled span. remember keyed on
                    // uriHandler keeps the same action object across recompositions and builds a
                    // new one only when the handler changes. The policy link passes 1 and the
                    // agreement link passes 0 to PrivacyLinkAction.
                    Text(
                        privacyText,
                        Modifier.clickable(
                            onClick = remember(uriHandler) { PrivacyLinkAction(uriHandler, 1) }
                        ),
                        fontSize = 14.sp
                    )
                    Text("  |  ", Modifier, fontSize = 14.sp)
                    Text(
                        linkText,
                        Modifier.clickable(
                            onClick = remember(uriHandler) { PrivacyLinkAction(uriHandler, 0) }
                        ),
                        fontSize = 14.sp
                    )
                }
            }
            // This row sits outside the scrolling block, so both buttons stay in place while the
            // text scrolls.
            Row(
                Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 16f.dp, bottom = 0f.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                SimpleButton(
                    Modifier.wrapContentSize(),
                    stringResource(R.string.disagree),
                    ButtonType.CANCEL
                ) {
                    // Stores the refusal before leaving the app, so the false value is already
                    // saved whatever that call does next.
                    PrivacyKv.instance.value = false
                    AppUtils.exitApp()
                }
                Box(Modifier.size(20f.dp))
                SimpleButton(
                    Modifier,
                    stringResource(R.string.agree),
                    ButtonType.CONFIRM
                ) {
                    // Saving first means the next PrivacyViewModel to be created starts with
                    // accepted already true.
                    PrivacyKv.instance.value = true
                    // Updating the flow makes PrivacyDialog's collected accepted value true, so it
                    // replaces this dialog with its content on recomposition.
                    privacyViewModel.mutableAccepted.value = true
                }
            }
        }
    }
}
