/*
 * Builds the run-history page from HistoryStatsViewModel's state. The page is a lazy list,
 * assembled by HistoryListBuilder, that receives the filtered runs and the total count. While
 * showFilters is set, a bottom sheet also appears, with plugin options counted from all runs. The
 * heatmap buckets runs by local calendar day over HEATMAP_WEEKS weeks that start on Monday. The
 * filter panel turns null dates into a default 30-day range. Date dialogs work in UTC days, and
 * each end of the range has its own confirm and cancel objects that clear only their own dialog's
 * flag.
 */
@file:JvmName("HistoryStatsActivityKt")

package taldeto.fast.feature.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import taldeto.fast.R
import taldeto.fast.kv.RecentExecuteRecord

/** Sizes shared by the history page. */
object HistoryStatsDesign {
    /**
     * Padding around the whole list and inside the filter sheet.
     */
    val cardPadding = 16.dp
    val cornerRadius = 12.dp
    val selectorCornerRadius = 24.dp
    val sectionSpacing = 16.dp
    val cardSpacing = 12.dp
    /**
     * The side of one heatmap cell; the legend swatches are drawn at this same size.
     */
    val cellSize = 14.dp
    /**
     * The gap between week columns in the heatmap row and between the legend items.
     */
    val cellSpacing = 3.dp
    val labelHeight = 14.dp
    val cellCornerRadius = 3.dp
    val cellBorderWidth = 0.5.dp
}

/** Runs on one day. */
data class HistoryHeatmapEntry(val date: LocalDate, val count: Int)

/** A plugin that has runs in the history, with how many. */
data class HistoryPluginFilterItem(val name: String, val count: Int)

/** Weeks the heatmap spans, ending with the current week. */
private const val HEATMAP_WEEKS = 16

/**
 * The history page: header with the heatmap, the run count with "clear", the filtered runs, and the
 * filter sheet while [showFilters] is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryStatsPage(
    modifier: Modifier,
    viewModel: HistoryStatsViewModel,
    showFilters: Boolean,
    onDismissFilters: () -> Unit,
) {
    // The State object itself, not only its current value, is also handed to the sheet content
    // below.
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    // The list receives the filtered runs for its rows and the size of all runs as the unfiltered
    // total.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(HistoryStatsDesign.cardPadding),
        verticalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cardSpacing),
        content = HistoryListBuilder(state.filteredRecords, state.allRecords.size, viewModel),
    )
    if (showFilters) {
        // skipPartiallyExpanded makes the sheet open straight to full height, with no half-height
        // stop.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Animating a sheet state is a suspending call, so a scope tied to this composition is
        // passed along with the sheet state.
        val scope = rememberCoroutineScope()
        // Counts come from all runs, not the filtered ones, so the options do not shrink under the
        // current filter. For example, runs A, B, A give [A(2), B(1)]. sortedByDescending is
        // stable, so ties keep their first-seen order.
        val plugins = state.allRecords.groupingBy { it.pluginName }.eachCount()
            .map { HistoryPluginFilterItem(it.key, it.value) }
            .sortedByDescending { it.count }
        ModalBottomSheet(onDismissRequest = onDismissFilters, sheetState = sheetState) {
            Column(modifier = Modifier.padding(HistoryStatsDesign.cardPadding)) {
                HistoryStatsSheetContent(plugins, viewModel, scope, sheetState, onDismissFilters, uiState)
            }
        }
    }
}

/**
 * Stacks the summary labels above the heatmap; the records are used only by the heatmap.
 */
@Composable
fun HistoryPageHeader(records: List<RecentExecuteRecord>) {
    Column(verticalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cardSpacing)) {
        summaryLabelsContent()
        HeatmapCard(records)
    }
}

/** "n of m runs" and the clear button, which asks first. */
@Composable
fun HistoryCountHeader(count: Int, records: List<RecentExecuteRecord>, onClear: () -> Unit) {
    // The dialog's visibility lives only in this header.
    val confirm = remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // records.size is shown as the first number and count as the second. weight(1f) lets the
        // text take whatever width the button leaves.
        Box(modifier = Modifier.weight(1f)) { CountSummary(records.size, count) }
        // With count 0 the button is disabled, so the dialog cannot open when the history is
        // empty.
        TextButton(onClick = { confirm.value = true }, enabled = count > 0, content = textButtonLabelContent)
    }
    if (confirm.value) {
        // Only the confirm button calls onClear, and it closes the dialog first; cancel and
        // outside taps just close it.
        AlertDialog(
            onDismissRequest = { confirm.value = false },
            confirmButton = {
                TextButton(onClick = { confirm.value = false; onClear() }, content = clearButtonContent)
            },
            dismissButton = { TextButton(onClick = { confirm.value = false }, content = cancelButtonContent) },
            text = { Text(stringResource(R.string.history_clear_confirm)) },
        )
    }
}

@Composable
fun CountSummary(shown: Int, total: Int) {
    // history_stats_count is formatted with shown first and total second.
    Text(
        text = stringResource(R.string.history_stats_count, shown, total),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

@Composable
fun LazyItemScope.HistoryRecordRow(records: List<RecentExecuteRecord>, index: Int, viewModel: HistoryStatsViewModel) {
    // HistoryStatsItemContent builds an item function from the list and the view model, and that
    // function is invoked with this scope and the index.
    HistoryStatsItemContent(records, viewModel).invoke(this, index)
}

/**
 * The formatter is built once and shared. Its fixed 24-hour pattern shows, for example, 21:05
 * rather than 9:05 PM.
 */
private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** One run: plugin, time and input, with a delete button. */
@Composable
fun HistoryRecordItem(record: RecentExecuteRecord, onDelete: (RecentExecuteRecord) -> Unit) {
    SectionContainer(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.weight(1f)) {
                // createdAt is read as epoch milliseconds and shown in the device's current zone.
                val time = Instant.ofEpochMilli(record.createdAt).atZone(ZoneId.systemDefault())
                // Tapping the content does nothing because onSelect is empty; only the delete icon
                // acts.
                record.HistoryRecordItemContent(timeFormatter.format(time), onSelect = {})
            }
            // onDelete receives the whole record, not its index.
            IconButton(onClick = { onDelete(record) }) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
            }
        }
    }
}

@Composable
fun SectionContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The container gives a rounded surfaceContainer background; StatsCardContent lays out the
    // content inside it.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(HistoryStatsDesign.cornerRadius),
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        StatsCardContent(content)
    }
}

/** Shown instead of the list when no run matches. */
@Composable
fun StatsEmptyCard() {
    SectionContainer(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.history_stats_empty),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Groups runs into local calendar days, so a run at 23:30 and another at 00:10 the next day become
 * two entries.
 */
@Composable
fun HeatmapCard(items: List<RecentExecuteRecord>?) {
    val zone = ZoneId.systemDefault()
    // The grouping is redone only when items changes.
    val entries = remember(items) {
        // orEmpty makes null behave like no runs, which leaves entries empty.
        items.orEmpty()
            .groupingBy { Instant.ofEpochMilli(it.createdAt).atZone(zone).toLocalDate() }
            .eachCount()
            .map { HistoryHeatmapEntry(it.key, it.value) }
    }
    SectionContainer(Modifier.fillMaxWidth()) { HeatmapCardContent(entries).invoke() }
}

/**
 * One column per week (Monday first) over the last [HEATMAP_WEEKS] weeks, scrolled to the current
 * week; a day's tint grows with its runs.
 */
@Composable
fun SearchHeatmap(entries: List<HistoryHeatmapEntry>) {
    // Worked example: if today is a Wednesday, with(MONDAY) gives the Monday two days earlier, and
    // subtracting 15 weeks gives startDate. The days between are 15*7+2 = 107, 107/7 = 15, plus 1
    // gives 16. On a Sunday the days are 111, which also gives 16. The column count therefore
    // always equals HEATMAP_WEEKS.
    val endDate = LocalDate.now()
    // with(DayOfWeek.MONDAY) moves within the ISO week, so on a Monday it returns the same day.
    val startDate = endDate.with(DayOfWeek.MONDAY).minusWeeks(HEATMAP_WEEKS - 1L)
    val weeks = (ChronoUnit.DAYS.between(startDate, endDate).toInt() / 7) + 1
    // If two entries share a date, associate keeps the last one; HeatmapCard produces one entry
    // per date.
    val countsByDate = entries.associate { it.date to it.count }
    // coerceAtLeast(1) keeps maxCount at least 1, even with no runs or only zero counts.
    val maxCount = (countsByDate.values.maxOrNull() ?: 0).coerceAtLeast(1)
    val labelFormat = DateTimeFormatter.ofPattern("M/d")
    // A label only where a month starts, so the row stays readable.
    val labels = (0 until weeks).map { week ->
        val weekStart = startDate.plusWeeks(week.toLong())
        // Week 0 always gets a label. A later week gets one only when its Monday is in a different
        // month from the Monday before it; every other week gets an empty string.
        if (week == 0 || weekStart.monthValue != weekStart.minusWeeks(1).monthValue) labelFormat.format(weekStart) else ""
    }
    val borderColor = MaterialTheme.colorScheme.outlineVariant
    val listState = rememberLazyListState()
    // The effect is keyed on weeks, which is constant here, so it runs once when this composable
    // enters composition rather than on every recomposition.
    LaunchedEffect(weeks) { HeatmapScrollEffect(weeks, listState).invoke() }
    LazyRow(state = listState, horizontalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cellSpacing)) {
        // Each index is one week column; every column gets the same labels, range, counts, maximum
        // and border color.
        items(weeks) { index ->
            HeatmapWeekItem(labels, startDate, endDate, countsByDate, maxCount, borderColor).invoke(this, index)
        }
    }
}

@Composable
fun HeatmapLegend() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(HistoryStatsDesign.cellSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.history_heatmap_less), style = MaterialTheme.typography.labelSmall)
        // Four fixed tints of primary, running light to strong, placed between the "less" and
        // "more" labels.
        listOf(0.15f, 0.35f, 0.55f, 0.75f).forEach { alpha ->
            Box(
                modifier = Modifier
                    .size(HistoryStatsDesign.cellSize)
                    .clip(RoundedCornerShape(HistoryStatsDesign.cellCornerRadius))
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = alpha))
            )
        }
        Text(stringResource(R.string.history_heatmap_more), style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * The filter panel; with no date set the range shown is the last 30 days. [onReset] is the
 * reset button.
 */
@Composable
fun FilterSection(
    plugins: List<HistoryPluginFilterItem>,
    selectedPlugin: String?,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onPluginSelected: (String?) -> Unit,
    onStartDateChange: (LocalDate?) -> Unit,
    onEndDateChange: (LocalDate?) -> Unit,
    onReset: () -> Unit,
) {
    // With both dates null and today as T, the panel shows T-29 through T, 30 days inclusive. When
    // only endDate is set, the start defaults to 29 days before that end. These defaults are
    // computed here and are not reported through the change callbacks.
    val end = endDate ?: LocalDate.now()
    FilterSectionContent(
        items = plugins,
        selectedKey = selectedPlugin,
        onSelect = onPluginSelected,
        startDate = startDate ?: end.minusDays(29),
        endDate = end,
        onStartDateChange = onStartDateChange,
        onEndDateChange = onEndDateChange,
        onReset = onReset,
    ).invoke()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PluginSelector(selectedKey: String?, items: List<HistoryPluginFilterItem>, onSelect: (String?) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // A null key means no plugin is selected and shows the "all plugins" text.
    val selected = selectedKey ?: stringResource(R.string.all_plugins)
    ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
        // Only plugin names are passed down; the counts in items are dropped here.
        PluginSelectorContent(selected, expanded, onSelect, items.map { it.name }, context).invoke(this)
    }
}

@Composable
fun DateRangeSelector(
    startDate: LocalDate,
    endDate: LocalDate,
    onStartDateChange: (LocalDate) -> Unit,
    onEndDateChange: (LocalDate) -> Unit,
) {
    // Separate flags let each chip open its own dialog.
    val showStart = remember { mutableStateOf(false) }
    val showEnd = remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        DateChip(stringResource(R.string.history_stats_start), startDate, { showStart.value = true }, Modifier.weight(1f))
        DateChip(stringResource(R.string.history_stats_end), endDate, { showEnd.value = true }, Modifier.weight(1f))
    }
    // Each dialog exists only while its flag is true, and it clears that same flag when it closes.
    if (showStart.value) DateRangePicker(startDate, true, onStartDateChange, showStart)
    if (showEnd.value) DateRangePicker(endDate, false, onEndDateChange, showEnd)
}

@Composable
fun DateChip(label: String, date: LocalDate, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedCard(onClick = onClick, modifier = modifier) {
        // LocalDate.toString gives the ISO form yyyy-MM-dd.
        DateChipContent(label, date.toString()).invoke()
    }
}

/** The date dialog of one end of the range; the picker works in UTC days. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateRangePicker(
    date: LocalDate,
    isStart: Boolean,
    onDateChange: (LocalDate) -> Unit,
    showDatePicker: MutableState<Boolean>,
) {
    // The picker starts at UTC midnight of date, and the same zone is handed to the confirm
    // button, so converting back returns the same day whatever the device zone is.
    val zone = ZoneOffset.UTC
    // With no key, the initial selection is read only when the dialog enters composition.
    val state = rememberDatePickerState(initialSelectedDateMillis = date.atStartOfDay(zone).toInstant().toEpochMilli())
    DatePickerDialog(
        onDismissRequest = { showDatePicker.value = false },
        confirmButton = if (isStart) StartDateConfirmButton(state, zone, onDateChange, showDatePicker)
        else EndDateConfirmButton(state, zone, onDateChange, showDatePicker),
        dismissButton = if (isStart) StartDateCancelButton({}, showDatePicker) else EndDateCancelButton({}, showDatePicker),
    ) {
        if (isStart) StartDatePickerDialogContent(state).invoke(this) else EndDatePickerDialogContent(state).invoke(this)
    }
}
