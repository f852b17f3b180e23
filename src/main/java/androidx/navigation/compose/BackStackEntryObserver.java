/*
 * Lifecycle observer that keeps one back-stack entry's presence in a snapshot list in step with
 * the events it receives.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

public final class BackStackEntryObserver implements LifecycleEventObserver {
    public final boolean addImmediately;
    public final SnapshotStateList entries;
    public final NavBackStackEntry entry;

    public BackStackEntryObserver(boolean addImmediately, SnapshotStateList snapshotStateList, NavBackStackEntry navBackStackEntry) {
        this.addImmediately = addImmediately;
        this.entries = snapshotStateList;
        this.entry = navBackStackEntry;
    }

    // Keeps the entry in the list while it is started; removes it once it stops.
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        NavBackStackEntry entry = this.entry;
        boolean addImmediately = this.addImmediately;
        SnapshotStateList entries = this.entries;
        // When addImmediately is set, every event first makes sure the entry is present; the
        // contains checks stop it from being added twice.
        if (addImmediately && !entries.contains(entry)) {
            entries.add(entry);
        }
        if (event == Lifecycle.Event.ON_START && !entries.contains(entry)) {
            entries.add(entry);
        }
        // This runs last, so an ON_STOP with addImmediately set adds the entry and then removes
        // it, leaving it absent.
        if (event == Lifecycle.Event.ON_STOP) {
            entries.remove(entry);
        }
    }
}
