/*
 * Shows a guide page with tutorial text for the phone's brand, and marks the quick-summon step of
 * onboarding as learned. QuickSummonGuidePage runs a one-time state update through the
 * activity-scoped view model, then draws a Screen whose body is GuideContent. GuideContent guesses
 * a PhoneBrand from the build's manufacturer and brand names. The user can replace that guess from
 * a dropdown, and the chosen brand picks both the shown label and the tutorial string.
 * CollapsibleSection holds no state of its own: GuideContent owns the expanded flag and flips it
 * through the click callback.
 */
package taldeto.fast.feature.floatbarmanage.pages

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import compose.icons.FeatherIcons
import compose.icons.feathericons.ChevronDown
import compose.icons.feathericons.ChevronUp
import taldeto.fast.R
import taldeto.fast.component.Screen
import taldeto.fast.feature.floatbarmanage.FloatbarManageViewModel
import taldeto.fast.feature.floatbarmanage.saveOnboardingState
import taldeto.fast.feature.floatbarmanage.LocalNavHostController

/**
 * A stateless header row: the caller passes the current expanded flag and a callback that should
 * flip it, and the chevron points up while expanded and down otherwise.
 */
@Composable
fun CollapsibleSection(expanded: Boolean, onClick: () -> Unit) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = true,
                    onClick = {
                        onClick()
                    }
                )
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.brand_click_for_tutorial),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
            Icon(
                imageVector = if (expanded) FeatherIcons.ChevronUp else FeatherIcons.ChevronDown,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
        }
    }
}

@Composable
fun GuideContent(modifier: Modifier) {
    // Open/closed flag for the brand dropdown; the icon button toggles it, and a dismiss or an
    // item pick sets it back to false.
    val menuExpanded = remember { mutableStateOf(false) }
    // Guess the phone brand from the manufacturer and brand names
    val detectedBrand = remember {
        // Both names are lowercased because containsAny matches case-sensitively and every pattern
        // below is lowercase.
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        // The names are joined with no separator and the when takes the first match, so branch
        // order decides ties. For example, manufacturer "Xiaomi" and brand "Redmi" give
        // "xiaomiredmi", which fails the samsung test and then matches XIAOMI.
        val fullName = "$manufacturer$brand"

        // remember runs this detection once for as long as the composable stays composed. Wrapping
        // the result in state lets a dropdown pick overwrite it and recompose both the label and
        // the tutorial text.
        mutableStateOf(
            when {
                fullName.containsAny("samsung") -> PhoneBrand.SAMSUNG
                fullName.containsAny("xiaomi", "mi", "redmi", "poco", "blackshark") -> PhoneBrand.XIAOMI
                fullName.containsAny("huawei", "honor") -> PhoneBrand.HUAWEI
                fullName.containsAny("oppo", "realme") -> PhoneBrand.OPPO
                fullName.containsAny("vivo", "iqoo") -> PhoneBrand.VIVO
                fullName.containsAny("oneplus") -> PhoneBrand.ONEPLUS
                fullName.containsAny("google", "pixel") -> PhoneBrand.GOOGLE
                fullName.containsAny("meizu") -> PhoneBrand.MEIZU
                else -> PhoneBrand.OTHER
            }
        )
    }

    // Expanded flag for CollapsibleSection, kept here so the section stays stateless.
    val showCollapsibleSection = remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.brand_detected),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                // Shows the current brand, whether it was detected or picked from the menu.
                Text(
                    text = stringResource(detectedBrand.value.labelRes()),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.high_performance_warning),
                    modifier = Modifier.padding(end = 4.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
                IconButton(onClick = { menuExpanded.value = !menuExpanded.value }) {
                    Icon(imageVector = FeatherIcons.ChevronDown, contentDescription = null)
                }
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false }
                ) {
                    // Lists every PhoneBrand entry, including OTHER. Picking one replaces the
                    // detected value and closes the menu in the same click.
                    PhoneBrand.entries.forEach { brand ->
                        DropdownMenuItem(text = {
                            Text(text = stringResource(brand.labelRes()))
                        }, onClick = {
                            detectedBrand.value = brand
                            menuExpanded.value = false
                        })
                    }
                }
            }
        }

        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = stringResource(R.string.tutorial_title),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
            // Because this when is an expression over the enum with no else branch, adding a
            // PhoneBrand entry stops compilation until it gets a tutorial string here.
            Text(
                text = stringResource(
                    when (detectedBrand.value) {
                        PhoneBrand.XIAOMI -> R.string.brand_tutorial_xiaomi
                        PhoneBrand.OPPO -> R.string.brand_tutorial_oppo
                        PhoneBrand.VIVO -> R.string.brand_tutorial_vivo
                        PhoneBrand.SAMSUNG -> R.string.brand_tutorial_samsung
                        PhoneBrand.HUAWEI -> R.string.brand_tutorial_huawei
                        PhoneBrand.OTHER -> R.string.brand_tutorial_other
                        PhoneBrand.ONEPLUS -> R.string.brand_tutorial_oneplus
                        PhoneBrand.GOOGLE -> R.string.brand_tutorial_google
                        PhoneBrand.MEIZU -> R.string.brand_tutorial_meizu
                    }
                ),
                lineHeight = 22.sp,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The trailing lambda is the section's onClick, and it inverts the flag that is passed in
        // as expanded.
        CollapsibleSection(expanded = showCollapsibleSection.value) {
            showCollapsibleSection.value = !showCollapsibleSection.value
        }
    }
}



/**
 * Returns true as soon as any given substring occurs in the receiver, and false when none do or
 * when no substrings are passed. Matching is case-sensitive, so callers must normalise case first.
 */
fun String.containsAny(vararg substrings: String): Boolean {
    return substrings.any { this.contains(it, ignoreCase = false) }
}

@Composable
fun QuickSummonGuidePage(activity: AppCompatActivity, modifier: Modifier, navController: NavController = LocalNavHostController.current) {
    // ViewModelProvider(activity) returns the view model scoped to that activity, so this page
    // shares one instance with anything else that asks the same activity. remember keeps the
    // lookup from repeating on every recomposition.
    val viewModel: FloatbarManageViewModel = remember {
        ViewModelProvider(activity)[FloatbarManageViewModel::class]
    }

    // The Unit key makes this run once each time the page enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        val currentState = viewModel.readOnboardingState()
        // copy keeps every other onboarding field as it was read and changes only
        // hasLearnedQuickSummon.
        val updatedState = currentState.copy(
            hasLearnedQuickSummon = true
        )
        // The in-memory state is replaced first, and the same copy is then passed to
        // saveOnboardingState, so both hold equal values.
        viewModel.mutableOnboardingState.value = updatedState
        viewModel.saveOnboardingState(updatedState)
    }

    // The back action only pops this destination, and the scaffold padding is added onto the
    // caller's modifier before it reaches GuideContent.
    Screen(stringResource(R.string.hyperisland_guide_for_quick_summon), false, { navController.navigateUp() }) { pad ->
        GuideContent(modifier = modifier.padding(pad))
    }
}
