/*
 * Zero-argument click handler that sends one fixed value, picked by kind, to onSelected and
 * returns Unit. The values include a boolean, an empty TextFieldValue, two strings and constants
 * from AppSelectionMode, ModelFilter, TaskFilter, LanguageSelectionType and PluginPageStyle.
 * Because Function1 is untyped, the callback must accept the type that goes with its kind, or a
 * mismatch only shows up inside the callback.
 */
package taldeto.fast.component;

import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import taldeto.fast.feature.floatbarmanage.model.AppSelectionMode;
import taldeto.fast.feature.llm.pages.providers.ModelFilter;
import taldeto.fast.feature.mlkit.translate.LanguageSelectionType;
import taldeto.fast.feature.settings.customize.PluginPageStyle;
import taldeto.fast.feature.task.TaskFilter;

public final class FilterSelectionAction implements Function0 {
    /**
     * Values 0 to 15 each have a case. Any other value, such as 16 or -1, sends
     * PluginPageStyle.SIMPLE_CARD.
     */
    public final int kind;
    public final Function1 onSelected;

    public FilterSelectionAction(int kind, Function1 onSelected) {
        this.kind = kind;
        this.onSelected = onSelected;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                onSelected.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                // Sends an empty TextFieldValue rather than an empty string, so this kind needs a
                // callback that takes a TextFieldValue.
                onSelected.invoke(new TextFieldValue("", 0L, 6));
                return Unit.INSTANCE;
            case 2:
                // Kinds 2 and 3 send plain strings rather than enum constants, so the receiver
                // must handle String values.
                onSelected.invoke("accessibility");
                return Unit.INSTANCE;
            case 3:
                onSelected.invoke("overlay");
                return Unit.INSTANCE;
            case 4:
                onSelected.invoke(AppSelectionMode.BLACKLIST);
                return Unit.INSTANCE;
            case 5:
                onSelected.invoke(AppSelectionMode.WHITELIST);
                return Unit.INSTANCE;
            case 6:
                onSelected.invoke(ModelFilter.ENABLED);
                return Unit.INSTANCE;
            case 7:
                onSelected.invoke(ModelFilter.DISABLED);
                return Unit.INSTANCE;
            case 8:
                onSelected.invoke(ModelFilter.ALL);
                return Unit.INSTANCE;
            case 9:
                onSelected.invoke(TaskFilter.ALL);
                return Unit.INSTANCE;
            case 10:
                onSelected.invoke(TaskFilter.PENDING);
                return Unit.INSTANCE;
            case 11:
                onSelected.invoke(TaskFilter.COMPLETED);
                return Unit.INSTANCE;
            case 12:
                onSelected.invoke(LanguageSelectionType.SOURCE);
                return Unit.INSTANCE;
            case 13:
                onSelected.invoke(LanguageSelectionType.TARGET);
                return Unit.INSTANCE;
            case 14:
                onSelected.invoke(PluginPageStyle.HORIZONTAL_CARD);
                return Unit.INSTANCE;
            case 15:
                onSelected.invoke(PluginPageStyle.VERTICAL_CARD);
                return Unit.INSTANCE;
            default:
                onSelected.invoke(PluginPageStyle.SIMPLE_CARD);
                return Unit.INSTANCE;
        }
    }
}
