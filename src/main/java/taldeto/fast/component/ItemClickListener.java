/*
 * Dialog click listener that looks up the clicked position in items and passes that element to
 * onItemSelected. For this to work, items must list elements in the same order as the dialog's
 * entries.
 */
package taldeto.fast.component;

import android.content.DialogInterface;

import java.util.ArrayList;

import taldeto.fast.feature.history.DispatchLambda;

public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final DispatchLambda onItemSelected;
    public final ArrayList items;

    public ItemClickListener(DispatchLambda onItemSelected, ArrayList items) {
        this.onItemSelected = onItemSelected;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        Object item = items.get(which);
        onItemSelected.invoke(item);
    }
}
