/*
 * Runs as an effect for one dialog back-stack entry: it appends the entry to an observable
 * snapshot list and returns a handler built from the same list, entry and navigator. The scope
 * argument is ignored.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function1;

public final class BackStackEntryEffect implements Function1 {
    public final SnapshotStateList entries;
    public final NavBackStackEntry entry;
    public final DialogNavigator navigator;

    public BackStackEntryEffect(SnapshotStateList snapshotStateList, NavBackStackEntry navBackStackEntry, DialogNavigator dialogNavigator) {
        this.entries = snapshotStateList;
        this.entry = navBackStackEntry;
        this.navigator = dialogNavigator;
    }

    // Adds the entry and returns the disposal handler for it.
    @Override
    public final Object invoke(Object scope) {
        SnapshotStateList snapshotStateList = this.entries;
        NavBackStackEntry navBackStackEntry = this.entry;
        // There is no contains check, so each call appends another copy of the entry.
        snapshotStateList.add(navBackStackEntry);
        return new DialogHostKt$DialogHost$1$2$invoke$lambda$2$lambda$1$$inlined$onDispose$1(this.entries, this.entry, this.navigator);
    }
}
