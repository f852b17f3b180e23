/*
 * Callback whose target type depends on kind: 0 finishes an IconPackPickerActivity, 1 invokes a
 * wrapped Function0, and any other kind loads an app icon for an AppInfo. The first two return
 * Unit. The last returns whatever IconUtil.loadAppIcon yields for the application context and the
 * app's package name.
 */
package taldeto.fast.feature.settings.iconpack;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.android.util.ContextUtil;
import taldeto.android.util.IconUtil;
import taldeto.fast.ext.AppInfo;

public final class IconPackPickerAction implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int kind;
  public final Object target;

  public IconPackPickerAction(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    Object obj = target;
    switch (kind) {
      case 0:
        ((IconPackPickerActivity) obj).finish();
        return unit;
      case 1:
        ((Function0) obj).invoke();
        return unit;
      default:
        AppInfo appInfo = (AppInfo) obj;
        Context application = ContextUtil.INSTANCE.getApplication();
        String packageName = appInfo.getPackageName();
        return IconUtil.INSTANCE.loadAppIcon(application, packageName);
    }
  }
}
