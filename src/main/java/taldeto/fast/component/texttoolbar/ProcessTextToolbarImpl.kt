/*
 * Backs a Compose text toolbar with a floating Android ActionMode whose menu holds the edit
 * actions Compose offers, plus share, web search and up to five ACTION_PROCESS_TEXT handlers.
 * showMenu stores the Compose callbacks and selection bounds, then starts the action mode or
 * invalidates the running one. The ActionMode callback rebuilds the menu from that stored state
 * each time and dispatches clicks by item id. selectedText is set from outside and read both when
 * the menu is built and when an action fires. Resolved handlers are kept in targets so a clicked
 * item id can be mapped back to a package and class.
 */
package taldeto.fast.component.texttoolbar

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.RequiresApi
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.core.content.ContextCompat
import android.content.pm.ResolveInfo
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import taldeto.fast.R

@RequiresApi(Build.VERSION_CODES.M)
internal class ProcessTextToolbarImpl(
    private val view: View
) : TextToolbar {
    /**
     * Holds the running floating mode, or null; status reports Shown only while it is set, and
     * both hide and onDestroyActionMode clear it.
     */
    var actionMode: ActionMode? = null
    /**
     * Selection bounds from the last showMenu in whole pixels; while null, onGetContentRect falls
     * back to the bounds of the whole view.
     */
    private var selectionRect: Rect? = null
    /**
     * Callbacks from the last showMenu; a null entry leaves its menu item out, and the set is
     * reset to all-null when the mode is destroyed.
     */
    private var callbacks= ToolbarCallbacks()

    var selectedText: String = ""
    private val context: Context = view.context

    /**
     * Handlers in the current menu, in menu order: item id PROCESS_TEXT_TARGET_BASE + i selects
     * targets[i].
     */
    private var targets: List<ProcessTextTarget> = emptyList()

    data class ProcessTextTarget(
        val label: String,
        val packageName: String,
        val className: String
    )

    data class ToolbarCallbacks(
        val onCopyRequested: (() -> Unit)? = null,
        val onPasteRequested: (() -> Unit)? = null,
        val onCutRequested: (() -> Unit)? = null,
        val onSelectAllRequested: (() -> Unit)? = null
    )

    /**
     * Callback2 is used so onGetContentRect can place the floating toolbar over the selection
     * instead of the whole view.
     */
    private val actionModeCallback = object : ActionMode.Callback2() {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            populateMenu(menu)
            return true
        }

        // Rebuilding on prepare lets invalidate() from showMenu or TextSelectionUpdater refresh
        // the items after the callbacks or the text change.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            populateMenu(menu)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // An edit action counts as handled only if its callback existed: invoke() returns
            // Unit, which is non-null, while a missing callback yields null. Share and web search
            // leave invoked true, so the mode closes after them even when the text is empty.
            var invoked = true
            when (item.itemId) {
                android.R.id.copy -> invoked = callbacks.onCopyRequested?.invoke() != null
                android.R.id.paste -> invoked = callbacks.onPasteRequested?.invoke() != null
                android.R.id.cut -> invoked = callbacks.onCutRequested?.invoke() != null
                android.R.id.selectAll -> invoked = callbacks.onSelectAllRequested?.invoke() != null
                PROCESS_TEXT_SHARE_ID -> if (selectedText.isNotEmpty()) {
                    val send = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, selectedText)
                    }
                    launchIntent(send)
                }

                PROCESS_TEXT_WEB_SEARCH_ID -> if (selectedText.isNotEmpty()) {
                    val search = Intent(Intent.ACTION_WEB_SEARCH).apply {
                        putExtra(SearchManager.QUERY, selectedText)
                    }
                    launchIntent(search)
                }

                else -> {
                    // Any other id is read as a handler slot; with three targets,
                    // PROCESS_TEXT_TARGET_BASE + 2 launches targets[2], while + 3 is out of range
                    // and the click is reported as unhandled.
                    val targetIndex = item.itemId - PROCESS_TEXT_TARGET_BASE
                    if (targetIndex in targets.indices) {
                        val target = targets[targetIndex]
                        val targetIntent = createProcessTextIntent(target)
                        if (targetIntent != null) {
                            launchIntent(targetIntent)
                        }
                    } else {
                        invoked = false
                    }
                }
            }
            // Handled clicks close the toolbar; unhandled ones leave it open and return false to
            // the framework.
            if (invoked) {
                mode.finish()
            }
            return invoked
        }

        // Runs however the mode ends, including dismissal by the user, so state is reset here as
        // well as in hide.
        override fun onDestroyActionMode(mode: ActionMode) {
            callbacks= ToolbarCallbacks()
            actionMode = null
        }

        // Without a stored selection, the fallback is the view's width and height offset by the
        // view's position in its window.
        override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
            val rect = selectionRect ?: run {
                val windowLocation = IntArray(2)
                view.getLocationInWindow(windowLocation)
                val left = windowLocation[0]
                val top = windowLocation[1]
                Rect(left, top, left + view.width, top + view.height)
            }
            outRect.set(rect)
        }
    }

    /**
     * Clears and refills the menu from callbacks and selectedText on every create and prepare;
     * order values put edit actions (100 to 103) before share and search (300, 301) and handler
     * entries (400 upward).
     */
    private fun populateMenu(menu: Menu) {
        menu.clear()
        // Reset before rebuilding so the id-to-target mapping never outlives its menu; blank text
        // adds no handlers, leaving targets empty.
        targets = emptyList()
        val ctx = context

        callbacks.onSelectAllRequested?.let {
            menu.add(Menu.NONE, android.R.id.selectAll, 100, ctx.getString(android.R.string.selectAll))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        callbacks.onCutRequested?.let {
            menu.add(Menu.NONE, android.R.id.cut, 101, ctx.getString(android.R.string.cut))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        callbacks.onCopyRequested?.let {
            menu.add(Menu.NONE, android.R.id.copy, 102, ctx.getString(android.R.string.copy))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        callbacks.onPasteRequested?.let {
            menu.add(Menu.NONE, android.R.id.paste, 103, ctx.getString(android.R.string.paste))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        // Text that is empty or only whitespace gets edit actions alone; SHOW_AS_ACTION_NEVER
        // sends these text actions to the overflow.
        if (selectedText.isNotBlank()) {
            menu.add(
                Menu.NONE,
                PROCESS_TEXT_SHARE_ID,
                300,
                ctx.getString(R.string.text_toolbar_action_share)
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menu.add(
                Menu.NONE,
                PROCESS_TEXT_WEB_SEARCH_ID,
                301,
                ctx.getString(R.string.text_toolbar_action_web_search)
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            menu.addProcessTextTargets()
        }
    }

    // Adds up to five PROCESS_TEXT handlers that this app is allowed to launch.
    private fun Menu.addProcessTextTargets() {
        // Stays empty, so no handler items are added, when the text is empty or no package manager
        // is available.
        var found: List<ProcessTextTarget> = emptyList()
        if (selectedText.isNotEmpty()) {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val intent = Intent(Intent.ACTION_PROCESS_TEXT).apply {
                    type = "text/plain"
                }
                // API 33 added the ResolveInfoFlags overload; older releases use the int-flag
                // form. MATCH_DEFAULT_ONLY keeps activities that accept implicit intents in the
                // default category.
                val resolved: List<ResolveInfo> = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.queryIntentActivities(
                        intent,
                        PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                    )
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                }
                found = resolved
                    .filter { info ->
                        val activityInfo = info.activityInfo
                        // A non-exported activity is kept only if it belongs to this app; an
                        // exported one is kept if it declares no permission or this app holds that
                        // permission.
                        when {
                            activityInfo == null -> false
                            !activityInfo.exported -> activityInfo.packageName == context.packageName
                            else -> activityInfo.permission.isNullOrEmpty() ||
                                context.checkSelfPermission(activityInfo.permission) ==
                                PackageManager.PERMISSION_GRANTED
                        }
                    }
                    .take(5)
                    .map { info ->
                        ProcessTextTarget(
                            info.loadLabel(packageManager).toString(),
                            info.activityInfo.packageName,
                            info.activityInfo.name
                        )
                    }
            }
        }
        // Assigned before the items are added, so index i in targets lines up with id
        // PROCESS_TEXT_TARGET_BASE + i and order 400 + i.
        targets = found
        found.forEachIndexed { index, target ->
            add(Menu.NONE, PROCESS_TEXT_TARGET_BASE + index, index + 400, target.label)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    override val status: TextToolbarStatus
        get() = if (actionMode != null) TextToolbarStatus.Shown else TextToolbarStatus.Hidden

    override fun showMenu(
        rect: androidx.compose.ui.geometry.Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) {
        // A detached view cannot host an action mode, so the request is dropped and the previous
        // callbacks and bounds stay.
        if (!view.isAttachedToWindow) return

        callbacks = ToolbarCallbacks(onCopyRequested, onPasteRequested, onCutRequested, onSelectAllRequested)

        // min and max normalise an inverted rect, e.g. left 50.4 and right 10.6 become 11 and 50
        // after roundToInt rounds each edge.
        val left   = min(rect.left,  rect.right).roundToInt()
        val top    = min(rect.top,   rect.bottom).roundToInt()
        val right  = max(rect.left,  rect.right).roundToInt()
        val bottom = max(rect.top,   rect.bottom).roundToInt()

        selectionRect = Rect(left, top, right, bottom)

        // A running mode is invalidated instead of restarted, which reruns onPrepareActionMode
        // with the new callbacks.
        val current = actionMode
        if (current == null) {
            actionMode = view.startActionMode(actionModeCallback, ActionMode.TYPE_FLOATING)
        } else {
            current.invalidate()
        }
    }

    /**
     * finish() leads to onDestroyActionMode, which resets the callbacks; actionMode is also
     * cleared here so status reads Hidden at once.
     */
    override fun hide() {
        actionMode?.finish()
        actionMode = null
    }

    /**
     * Builds an explicit intent for the chosen handler, carrying the selection as writable text;
     * it returns null on an empty selection, and the click then launches nothing.
     */
    private fun createProcessTextIntent(target: ProcessTextTarget): Intent? {
        if (selectedText.isEmpty()) return null

        return Intent(Intent.ACTION_PROCESS_TEXT).apply {
            putExtra(Intent.EXTRA_PROCESS_TEXT, selectedText)
            putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false)
            type = "text/plain"
            setClassName(target.packageName, target.className)
        }
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
     * ActivityNotFoundException is caught, so a missing handler makes the click do nothing.
     */
    private fun launchIntent(intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            ContextCompat.startActivity(context, intent, null)
        } catch (_: ActivityNotFoundException) {
        }
    }

    companion object {
        private const val PROCESS_TEXT_SHARE_ID = 8193
        private const val PROCESS_TEXT_WEB_SEARCH_ID = 8194
        /**
         * Handler slots take the five ids from this base upward, which stay apart from the share
         * and web-search ids.
         */
        private const val PROCESS_TEXT_TARGET_BASE = 12288
    }
}
