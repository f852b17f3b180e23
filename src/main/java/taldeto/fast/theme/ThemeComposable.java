/*
 * Holds the arguments of one ThemeKt.appTheme call so invoke can replay that call with the
 * Composer it receives; the theme flags and content are passed back unchanged, and the stored
 * changed bits only gain their lowest bit.
 */
package taldeto.fast.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeComposable implements Function2 {
	public final ComposableLambdaImpl content;
	public final int changedBits;
	public final boolean dynamicColor;
	public final boolean darkTheme;
	public final boolean highContrast;

	public ThemeComposable(boolean darkTheme, boolean dynamicColor, boolean highContrast, ComposableLambdaImpl content, int changedBits) {
        this.darkTheme = darkTheme;
        this.dynamicColor = dynamicColor;
        this.highContrast = highContrast;
        this.content = content;
        this.changedBits = changedBits;
    }

	@Override
	public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).getClass();
		ComposableLambdaImpl content = this.content;
		// Setting the lowest bit turns stored bits 4 into 5 before they pass through
		// RecomposeScopeImplKt.a; the second invoke argument only has to be a non-null Integer, or
		// the cast above throws.
		int changed = this.changedBits | 1;
		ThemeKt.appTheme(this.darkTheme, this.dynamicColor, this.highContrast, content, composer, RecomposeScopeImplKt.a(changed));
		Unit unit = Unit.a;
		return unit;
    }
}
