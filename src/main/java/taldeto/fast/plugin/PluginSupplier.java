/*
 * Returns a value picked by kind: for 0, 1 and any kind other than 2, 3 or 4, the qualified enum
 * name and all of that enum's constants are handed to EnumsKt.a; for 2 and 3, SnapshotStateKt.g
 * receives an empty string or false; for 4, the result of LocalPlugin.a() is returned as is.
 */
package taldeto.fast.plugin;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;

public final class PluginSupplier implements Function0 {
	public final int kind;

	public PluginSupplier(int n) {
        this.kind = n;
    }

	@Override
	public final Object e() {
		switch (this.kind ) {
			case 0:
				ExtraType[] values = ExtraType.values();
				return EnumsKt.a("taldeto.fast.plugin.ExtraType", values);
			case 1:
				IntentFlag[] arr = IntentFlag.values();
				return EnumsKt.a("taldeto.fast.plugin.IntentFlag", arr);
			case 2:
				return SnapshotStateKt.g("");
			case 3:
				Boolean on = false;
				return SnapshotStateKt.g(on);
			case 4:
				return LocalPlugin.a();
			default:
				return EnumsKt.a("taldeto.fast.plugin.LocalPlugin.ImageProcessPlugin.InputMode", LocalPlugin.ImageProcessPlugin.InputMode.values());
		}
    }
}
