/*
 * Provides thin static wrappers around Android shortcut and editor-info APIs: creating a shortcut
 * builder with a fixed ID, replacing dynamic shortcuts, and setting accepted content MIME types.
 */
package shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ShortcutCompat {
    public static ShortcutInfo.Builder createFloatbarShortcutBuilder(Context context) {
        // Every builder made here gets the same ID, `open_floatbar_expanded`.
        return new ShortcutInfo.Builder(context, "open_floatbar_expanded");
    }

    public static void setDynamicShortcutList(ShortcutManager shortcutManager, List<ShortcutInfo> shortcutInfoList) {
        // `setDynamicShortcuts` replaces the app's whole set of dynamic shortcuts with this list.
        shortcutManager.setDynamicShortcuts(shortcutInfoList);
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Stores the caller's array reference itself, so later changes to that array are visible
        // through the `EditorInfo`.
        editorInfo.contentMimeTypes = mimeTypes;
    }
}
