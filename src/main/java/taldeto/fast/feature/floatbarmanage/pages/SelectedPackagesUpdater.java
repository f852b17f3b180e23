/*
 * Writes package names from a captured list of AppInfo into a MutableState that holds the selected
 * packages. Variant 0 replaces the state with the names of all apps in $apps, in list order. Any
 * other variant builds the names the same way, then combines them with the current state through
 * CollectionsKt.D0, SetsKt.c and CollectionsKt.z0 and writes the result back.
 */
package taldeto.fast.feature.floatbarmanage.pages;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.floatbarmanage.model.AppInfo;

public final class SelectedPackagesUpdater implements Function0 {
    public final List $apps;
    public final int variant;
    public final MutableState $selectedPackages$delegate;

    public SelectedPackagesUpdater(List apps, MutableState selectedPackages, int variant) {
        this.variant = variant;
        this.$apps = apps;
        this.$selectedPackages$delegate = selectedPackages;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                List list = this.$apps;
                Iterable iterable = (Iterable) list;
                // The list is pre-sized to the list's size, with 10 used only when the iterable's
                // size is unknown.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(((AppInfo) it.next()).getPackageName());
                }
                // Duplicate apps give duplicate names here. An empty $apps sets the state to an
                // empty list.
                this.$selectedPackages$delegate.setValue(arrayList);
                return Unit.INSTANCE;
            default:
                List list2 = this.$apps;
                Iterable iterable2 = (Iterable) list2;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                Iterator it2 = iterable2.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(((AppInfo) it2.next()).getPackageName());
                }
                // Variant 0 writes this name list directly, while this branch first passes it
                // through D0 and combines it with the state's current value.
                Set packageSet = CollectionsKt.D0(arrayList2);
                MutableState mutableState = this.$selectedPackages$delegate;
                // The state is read and written in the same step, so the result depends on the
                // selection at the time of the call. The cast requires that the state holds a
                // List.
                mutableState.setValue(CollectionsKt.z0(SetsKt.c(packageSet, CollectionsKt.D0((Iterable) ((List) mutableState.getValue())))));
                return Unit.INSTANCE;
        }
    }
}
