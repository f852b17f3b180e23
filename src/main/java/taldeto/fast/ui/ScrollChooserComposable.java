/*
 * Stores every argument of a ScrollChooserKt.ScrollChooser call so invoke can replay that call
 * with the Composer it is given. Kind 0 and every other kind run the same call with the same
 * stored arguments, passing the stored changed bits with their lowest bit set through
 * RecomposeScopeImplKt.a. The second invoke argument is only cast to Integer and checked for null,
 * and its value is not used; a null or non-Integer throws before ScrollChooser runs.
 */
package taldeto.fast.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScrollChooserComposable implements Function2 {
	public final int changedBits;
	public final int selectedIndex;
	public final int kind;
	public final float itemHeight;
	public final String title;
	public final ArrayList items;
	public final Modifier modifier;
	public final Function1 onSelected;

	/**
	 * Only kind picks the branch; the other seven values are forwarded to ScrollChooser as given
	 * apart from changedBits, and items is held by reference, so changes made to that list after
	 * construction appear in a replay.
	 */
	public ScrollChooserComposable(Modifier modifier, String title, ArrayList items, Function1 onSelected, float itemHeight, int selectedIndex, int changedBits, int kind) {
        this.kind = kind;
		this.modifier = modifier;
		this.title = title;
		this.items = items;
		this.onSelected = onSelected;
		this.itemHeight = itemHeight;
		this.selectedIndex = selectedIndex;
		this.changedBits = changedBits;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
		Unit result;
		switch (this.kind) {
			default: {
				Composer composer = (Composer)composerArg;
				((Integer)changedArg).getClass();
				Modifier modifier = this.modifier;
				String title = this.title;
				ArrayList items = this.items;
				Function1 onSelected = this.onSelected;
				float itemHeight = this.itemHeight;
				int selectedIndex = this.selectedIndex;
				int changed = this.changedBits;
				// Setting the lowest bit turns stored bits 6 into 7, while bits already set stay
				// set.
				ScrollChooserKt.ScrollChooser(modifier, title, items, onSelected, itemHeight, selectedIndex, composer, RecomposeScopeImplKt.a(changed | 1));
				result = Unit.a;
				break;
			}
			case 0: {
				Composer composer = (Composer)composerArg;
				((Integer)changedArg).getClass();
				Modifier modifier = this.modifier;
				String title = this.title;
				ArrayList items = this.items;
				Function1 onSelected = this.onSelected;
				float itemHeight = this.itemHeight;
				int selectedIndex = this.selectedIndex;
				int changed = this.changedBits;
				ScrollChooserKt.ScrollChooser(modifier, title, items, onSelected, itemHeight, selectedIndex, composer, RecomposeScopeImplKt.a(changed | 1));
				result = Unit.a;
			}
		}
        return result;
    }
}
