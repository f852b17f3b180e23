/*
 * Builds the first-run guide and the update-notes popup as Compose UI. GuideOrFeaturesBottomSheet
 * reads the view model's dialog state and picks the popup. A new-user value opens a
 * non-dismissable dialog hosting GuideContent. An update value opens a modal sheet that renders
 * each note as Markdown. GuideContent drives a HorizontalPager: page 0 is the additional-features
 * card, and later pages are feature cards with looping videos; the header text, dot indicator and
 * buttons all follow the pager's current page. Media goes through GuideMedia, which owns an
 * ExoPlayer tied to composition and draws a gradient block when no video is set.
 */
package taldeto.fast.guide

import android.net.Uri
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.compose.PlayerSurface
import com.blankj.utilcode.util.AppUtils
import com.composables.icons.lucide.ArrowRight
import com.composables.icons.lucide.BellRing
import com.composables.icons.lucide.Languages
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Puzzle
import com.composables.icons.lucide.Sparkles
import com.composables.icons.lucide.X
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import taldeto.fast.DialogData
import taldeto.fast.R
import taldeto.fast.UserGuideViewModel
import taldeto.fast.component.md.Markdown
import taldeto.fast.feature.floatbar.components.PureCardTextContent

/**
 * 引导媒体的宽高比
 */
private val MediaAspectRatio = 0.7370892F

/**
 * One row in the rotating highlight list; when description is null, GuideFeatureHighlightBody
 * shows only the icon and title.
 */
internal data class AdditionalFeature(
    val title: String,
    val description: String? = null,
    val icon: ImageVector
)

/**
 * 新用户引导内容，使用分页展示各个功能特性
 *
 * @param title 功能标题
 * @param onDismiss 完成回调
 */
@Composable
fun GuideContent(
    title: String, onDismiss: () -> Unit
) {
    /**
     * Order matters: features[0] is shown on pager page 1 and features[1] on page 2, because page
     * 0 holds the additional-features card (see page - 1 below).
     */
    val features = listOf(
        FeatureCardContent(
            headerTitle = stringResource(R.string.guide_title_2),
            featureCardTitle = stringResource(R.string.desc_guide_title_2),
            videoResId = R.raw.guide_sub_window
        ), FeatureCardContent(
            headerTitle = stringResource(R.string.guide_title_1),
            featureCardTitle = stringResource(R.string.desc_guide_title_floating_window),
            videoResId = R.raw.guide_floating_window
        )
    )

    /**
     * None of these entries sets a description, and no videoResId is given, so this card's
     * GuideMedia draws the gradient block labelled with illustrationLabel.
     */
    val additionalFeatures = AdditionalFeaturesCardContent(
        headerTitle = stringResource(R.string.guide_title_3),
        illustrationLabel = stringResource(R.string.guide_title_3_illustration_label),
        title = stringResource(R.string.guide_title_3),
        features = listOf(
            AdditionalFeature(
                title = stringResource(R.string.additional_feature_notification_title),
                icon = Lucide.BellRing
            ), AdditionalFeature(
                title = stringResource(R.string.additional_feature_rtl_title),
                icon = Lucide.Languages
            ), AdditionalFeature(
                title = stringResource(R.string.additional_feature_customization_title),
                icon = Lucide.Puzzle
            ), AdditionalFeature(
                title = stringResource(R.string.additional_feature_more_title),
                icon = Lucide.Sparkles
            )
        )
    )

    /**
     * Page titles in pager order: index 0 is the additional-features header, then one per feature,
     * so content.size is features.size + 1 (3 here). The keys are data classes compared by equals,
     * so rebuilding them each recomposition only recomputes this when a resolved string differs.
     */
    val content = remember(features, additionalFeatures) {
        listOf(additionalFeatures.headerTitle) +
                features.map { it.headerTitle }
    }

    /**
     * Page count is read through a lambda, so the pager follows content's size rather than a fixed
     * number.
     */
    val pagerState = rememberPagerState(pageCount = { content.size })
    val coroutineScope = rememberCoroutineScope()

    val previousButtonLabel = stringResource(R.string.out_args_in_pre_btn)
    val nextButtonLabel = stringResource(R.string.out_args_in_next_btn)
    val doneLabel = stringResource(R.string.guide_out_out)

    /**
     * With three pages the last index is 2; this flag drives both button weights, the back
     * button's icon and turning Next into the dismiss action.
     */
    val isLastPage = pagerState.currentPage == content.size - 1

    // 动画化按钮权重：最后一页时"完成"按钮占 0.75，否则两个按钮各占一半
    val nextButtonWeight by animateFloatAsState(
        targetValue = if (isLastPage) 0.75F else 0.5F,
        label = "nextButtonWeight"
    )
    /**
     * Weights sum to 1 at rest (0.5 + 0.5 or 0.25 + 0.75), and both use the default animation
     * spec, so they move in step while switching.
     */
    val previousButtonWeight by animateFloatAsState(
        targetValue = if (isLastPage) 0.25F else 0.5F,
        label = "previousButtonWeight"
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.95f) // 占屏幕95%
            .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {


        // Follows currentPage, so the title changes as soon as the pager's current page changes
        // during a swipe, not only after it settles.
        Text(
            text = content[pagerState.currentPage],
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )

        HorizontalPager(
            state = pagerState, // 绑定HorizontalPager以同步点击
            userScrollEnabled = true, // 启用用户滑动
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) { page ->
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Page index maps to content: 0 is the additional-features card, n > 0 is
                // features[n - 1], e.g. page 2 shows features[1].
                if (page > 0) {
                    FeatureCard(
                        content = features[page - 1]
                    )
                } else {
                    // "更多功能"页面
                    AdditionalFeaturesCard(
                        content = additionalFeatures
                    )
                }
            }
        }

        // Uses the same currentPage as the header, so dot and title switch together.
        PagerIndicator(count = content.size, current = pagerState.currentPage)

        // 动画化按钮区域，权重根据按钮状态动态变化
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Disabled on page 0. The target is taken from targetPage rather than currentPage, so
            // a tap during a running scroll steps back from where the pager is heading;
            // coerceAtLeast(0) keeps the result a valid page.
            FilledTonalButton(
                enabled = pagerState.currentPage > 0,
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(
                            (pagerState.targetPage - 1).coerceAtLeast(0)
                        )
                    }
                },
                modifier = Modifier.weight(previousButtonWeight).height(52.dp)
            ) {
                // On the last page this button shrinks to a quarter width and shows an X icon, but
                // its click still scrolls back one page.
                if (isLastPage) {
                    Icon(Lucide.X, "前往")
                } else Text(
                    previousButtonLabel,

                    )
            }

            // On the last page a tap calls onDismiss; elsewhere it scrolls to targetPage + 1
            // capped at content.size - 1, e.g. target 1 of 3 pages goes to 2.
            Button(
                onClick = {
                    if (isLastPage) onDismiss()
                    else
                        coroutineScope.launch {

                            pagerState.animateScrollToPage(
                                (pagerState.targetPage + 1).coerceAtMost(
                                    content.size - 1
                                )
                            )
                        }
                },
                modifier = Modifier.weight(nextButtonWeight).height(52.dp)
            ) {
                // The arrow icon carries nextButtonLabel as its content description, so the label
                // stays available to accessibility services.
                if (isLastPage) Text(doneLabel)
                else Icon(Lucide.ArrowRight, contentDescription = nextButtonLabel)
            }
        }
    }
}

/**
 * videoAspectRatio becomes MediaAspectRatio only when videoResId is non-null and stays null
 * otherwise; GuideMedia needs both set to play a video.
 */
internal data class FeatureCardContent(
    val headerTitle: String, // 用于显示在每个pager顶端清晰的featureName
    val featureCardTitle: String,
    val videoResId: Int? = null,
    val videoAspectRatio: Float? = videoResId?.let { MediaAspectRatio }
)

@Composable
internal fun FeatureCard(
    content: FeatureCardContent,
) {
    // Same rounded surface frame as AdditionalFeaturesCard, so every pager page has one look.
    Card(
        modifier = Modifier.padding(horizontal = 8.dp).fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        FeatureCardBody(
            content = content
        )
    }
}

/**
 * Title and description above the media; headerTitle doubles as the placeholder label when there
 * is no video.
 */
@Composable
private fun FeatureCardBody(
    content: FeatureCardContent,
) {
    Column(
        modifier = Modifier.padding(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PureCardTextContent(
            fontSize = 20.sp,
            modifier = Modifier,
            title = content.headerTitle,
            content = content.featureCardTitle
        )
        GuideMedia(
            label = content.headerTitle,
            videoResId = content.videoResId,
            videoAspectRatio = content.videoAspectRatio,
            modifier = Modifier.padding(horizontal = 10.dp)
        )
    }
}

/**
 * Same defaulting rule for videoAspectRatio as FeatureCardContent; features supplies the rows
 * cycled by GuideFeatureHighlights.
 */
internal data class AdditionalFeaturesCardContent(
    val headerTitle: String, // 用于显示在每个pager顶端清晰的featureName
    val illustrationLabel: String,
    val title: String,
    val videoResId: Int? = null,   // 可选视频资源ID
    val videoAspectRatio: Float? = videoResId?.let { MediaAspectRatio }, // 视频宽高比
    val features: List<AdditionalFeature>
)

@Composable
internal fun AdditionalFeaturesCard(
    content: AdditionalFeaturesCardContent
) {
    Card(
        modifier = Modifier.padding(horizontal = 8.dp).fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        AdditionalFeaturesCardBody(
            content = content
        )
    }
}

@Composable
private fun AdditionalFeaturesCardBody(
    content: AdditionalFeaturesCardContent
) {
    Column(
        modifier = Modifier.padding(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PureCardTextContent(
            fontSize = 20.sp,
            modifier = Modifier,
            title = content.headerTitle,
            content = content.title
        )

        // 媒体展示区域，无视频时显示渐变占位
        GuideMedia(
            label = content.illustrationLabel,
            videoResId = content.videoResId,
            videoAspectRatio = content.videoAspectRatio,
            modifier = Modifier.padding(horizontal = 10.dp)
        )

        // Separates the media area from the rotating feature list.
        HorizontalDivider()

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) { // 核心功能列表
            // Highlights one row at a time, advancing every two seconds.
            GuideFeatureHighlights(features = content.features)
        }
    }
}

/**
 * Moves one row between idle and highlighted: background alpha tweens 0.35 to 0.8 over 500 ms, and
 * scale springs 1.0 to 1.02 with a damping ratio of 0.5, so it overshoots a little before
 * settling.
 */
@Composable
internal fun GuideFeatureHighlight(
    feature: AdditionalFeature, expanded: Boolean
) {
    val alpha by animateFloatAsState(
        targetValue = if (expanded) 0.8F else 0.35F,
        animationSpec = tween(durationMillis = 500),
        label = "highlight_alpha"
    )
    val scale by animateFloatAsState(
        targetValue = if (expanded) 1.02F else 1.0F,
        animationSpec = spring(dampingRatio = 0.5F, stiffness = 200F),
        label = "highlight_scale"
    )
    Surface(
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = alpha),
        modifier = Modifier.fillMaxWidth().graphicsLayer {
            // Scaling in graphicsLayer does not change the measured size, so the 2% growth leaves
            // the surrounding rows in place.
            scaleX = scale
            scaleY = scale
        },
    ) {
        GuideFeatureHighlightBody(feature = feature)
    }
}

@Composable
internal fun GuideFeatureHighlights(features: List<AdditionalFeature>) {
    // Index of the highlighted row, held across recompositions; only the effect below writes it.
    val activeIndex = remember { mutableStateOf(0) }
    // Keyed on features.size, so the loop restarts from 0 only when the count changes. Every 2000
    // ms it moves to the next index and wraps, e.g. with 4 features: 0, 1, 2, 3, 0. The coroutine
    // is cancelled at its delay when this leaves composition.
    LaunchedEffect(features.size) {
        var current = 0
        while (true) {
            activeIndex.value = current
            delay(2000)
            current = (current + 1) % features.size
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The extra % features.size keeps a stale index in range if the list shrinks before the
        // effect restarts, e.g. index 3 with 2 rows highlights row 1.
        features.forEachIndexed { index, feature ->
            GuideFeatureHighlight(
                feature = feature, expanded = activeIndex.value % features.size == index
            )
        }
    }
}

/**
 * One dot per page: the current one is 12 dp in primary, others 8 dp in outlineVariant. The size
 * animates per dot, so a page change shrinks one dot while another grows.
 */
@Composable
private fun PagerIndicator(count: Int, current: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // animateDpAsState keeps its state by call position, so each dot index keeps its own
        // animation while count stays the same.
        repeat(count) { index ->
            val size by animateDpAsState(
                targetValue = if (index == current) 12.dp else 8.dp, label = "pagerIndicatorSize"
            )
            val color =
                if (index == current) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            Box(
                modifier = Modifier.padding(horizontal = 4.dp).size(size).clip(
                    CircleShape
                ).background(color),
            )
        }
    }
}

/**
 * Fallback when there is no video. It uses the same MediaAspectRatio as the video, so a card keeps
 * the same shape with or without one.
 */
@Composable
private fun GradientPlaceholder(modifier: Modifier, text: String) {
    val gradient = Brush.linearGradient(
        listOf(
            MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
            MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
        )
    )
    Box(
        modifier = modifier
            .aspectRatio(MediaAspectRatio)
            .clip(RoundedCornerShape(24.dp))
            .background(gradient),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Loops a raw video resource, or draws GradientPlaceholder when either videoResId or
 * videoAspectRatio is null.
 */
@OptIn(UnstableApi::class)
@Composable
internal fun GuideMedia(
    label: String,
    videoResId: Int?,
    videoAspectRatio: Float?,
    modifier: Modifier = Modifier
) {
    if (videoResId == null || videoAspectRatio == null) {
        GradientPlaceholder(modifier = modifier, text = label)
        return
    }
    val context = LocalContext.current
    val density = LocalDensity.current
    val exoPlayer = remember(videoResId) {
        ExoPlayer.Builder(context).build().apply {
            val resources = context.resources
            val resourceUri = Uri.parse(
                "android.resource://${resources.getResourcePackageName(videoResId)}/${
                    resources.getResourceTypeName(videoResId)
                }/${resources.getResourceEntryName(videoResId)}"
            )
            val mediaItem = MediaItem.Builder().setUri(resourceUri).build()
            setMediaItems(ImmutableList.of(mediaItem))
            // REPEAT_MODE_ONE replays the single item endlessly. prepare() starts loading, and
            // playWhenReady begins playback once it can play.
            repeatMode = Player.REPEAT_MODE_ONE
            prepare()
            playWhenReady = true
            play()
        }
    }

    // Releases the player when this leaves composition or the player instance changes; without it
    // the player and its decoder would stay held.
    DisposableEffect(exoPlayer) {
        onDispose { exoPlayer.release() }
    }
    BoxWithConstraints(
        modifier = modifier
    ) {
        // Height in px the video would need at full available width, e.g. 300 px wide at a ratio
        // of 0.5 needs 600 px.
        val widthBasedHeight = with(density) {
            maxWidth.toPx() / videoAspectRatio
        }
        val aspectHeight = with(density) {
            maxHeight.toPx()
        }
        // If that height is more than the space allowed, size by height instead: fill the height
        // and take the width from the ratio, so the video fits whole. If maxHeight is unbounded,
        // its px value is infinite, so the width-based branch is used.
        if (widthBasedHeight > aspectHeight) {
            PlayerSurface(
                player = exoPlayer,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(videoAspectRatio, matchHeightConstraintsFirst = true)
            )
        } else {
            PlayerSurface(player = exoPlayer, modifier = Modifier.aspectRatio(videoAspectRatio))
        }
    }
}

/**
 * 给特性做的卡片
 */
@Composable
private fun GuideFeatureHighlightBody(feature: AdditionalFeature) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(12.dp)
    ) {
        Icon(
            imageVector = feature.icon,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        // Fixed gap between the icon and the text column.
        Spacer(Modifier.size(12.dp))

        Column {
            Text(
                text = feature.title, style = MaterialTheme.typography.bodyLarge
            )
            // Adds a smaller second line in onSurfaceVariant only when a description exists.
            feature.description?.let { desc ->
                Text(
                    text = desc,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuideOrFeaturesBottomSheet(vm: UserGuideViewModel) {
    val dialogData by vm.dialogData.collectAsState()
    // A null value means no popup: returning early removes whichever dialog or sheet was showing.
    dialogData ?: return
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The guide uses a dialog that ignores back presses and outside taps, so it is closed from the
    // guide's own done button. Update notes use a regular sheet with skipPartiallyExpanded, which
    // opens fully and can be dismissed by swipe, scrim or back. Any other DialogData type renders
    // nothing.
    when (val data = dialogData) {
        is DialogData.NewUserGuideDialogData -> {
            NonDraggableBottomSheet(
                onDismiss = vm::onDismissGuideRequest
            ) {
                GuideContent(title = "", onDismiss = vm::onDismissGuideRequest)
            }
        }

        is DialogData.UpdateFeaturesExhibitionDialogData -> {
            ModalBottomSheet(
                onDismissRequest = vm::onDismissGuideRequest, sheetState = sheetState
            ) {
                UpdateFeaturesContent(data.features)
            }
        }

        else -> {}
    }
}

@Composable
internal fun NonDraggableBottomSheet(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // decorFitsSystemWindows = false lets the content lay out under the system bars instead of
    // inset from them.
    Dialog(
        onDismissRequest = onDismiss, properties = DialogProperties(
            dismissOnBackPress = false,   // 禁止返回键关闭
            dismissOnClickOutside = false, // 禁止点击外部关闭
            decorFitsSystemWindows = false // 保持全屏
        )
    ) {

        content()
    }
}

@Composable
internal fun UpdateFeaturesContent(
    data: List<String>
) {
    // Header with the app's version name formatted into the string resource, a divider, then the
    // notes in list order.
    Column(
        modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(vertical = 10.dp),
            text = stringResource(
                R.string.update_features_exhibition_content,
                AppUtils.getAppVersionName()
            ),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp
        )
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 10.dp)
        )

        // One Markdown block per entry; an empty list leaves only the header and divider.
        data.forEach {
            Markdown(
                modifier = Modifier,
                content = it
            )
        }
    }
}
