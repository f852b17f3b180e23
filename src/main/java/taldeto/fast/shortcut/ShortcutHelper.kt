/*
 * Publishes a single dynamic launcher shortcut whose intent opens ShortcutExpandFloatbarActivity,
 * which then asks the floatbar to expand.
 */
package taldeto.fast.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import taldeto.fast.R
import shortcuts.ShortcutCompat

object ShortcutHelper {

    fun addExpandShortcut(context: Context) {

        // ShortcutManager and dynamic shortcuts need API 25 (N_MR1), so on older devices this
        // returns without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return

        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return

        val intent = Intent(context, ShortcutExpandFloatbarActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // NEW_TASK and MULTIPLE_TASK start each tap in a fresh task, and NO_ANIMATION hides
            // the transition for an activity that finishes at once.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }

        // Short and long labels use the same string, and the icon is the notification drawable.
        val shortcut = ShortcutCompat.createFloatbarShortcutBuilder(context)
            .setShortLabel(context.getString(R.string.delegate_shortcut_expand_floatbar))
            .setLongLabel(context.getString(R.string.delegate_shortcut_expand_floatbar))
            .setIcon(Icon.createWithResource(context, R.drawable.ic_notification))
            .setIntent(intent)
            .build()

        ShortcutCompat.setDynamicShortcutList(shortcutManager, listOf(shortcut))
    }
}
