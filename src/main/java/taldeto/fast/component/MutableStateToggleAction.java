/*
 * A no-argument action bound to one MutableState, where caseIndex picks what happens when it runs.
 * Most cases flip, set or clear the state. A few read a translation or a text selection from it to
 * copy it to the clipboard or speak it aloud. One case counts entries instead of changing
 * anything. The value type held in the state depends on the case, and a mismatch fails with
 * ClassCastException when the action runs.
 */
package taldeto.fast.component;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import taldeto.android.util.ClipboardUtilKt;
import taldeto.fast.component.md.SelectionManager;
import taldeto.fast.feature.llm.pages.TextSelectionMenuState;
import taldeto.fast.feature.mlkit.translate.TranslateState;
import taldeto.fast.feature.settings.SettingsActivity;
import taldeto.fast.plugin.LocalPlugin;
import taldeto.fast.util.TtsSpeaker;

public final class MutableStateToggleAction implements Function0 {
    public final int caseIndex;
    /**
     * The type of this value depends on the case. It must be a Boolean for toggles and sets, a
     * TranslateState for cases 5 and 6, a TextSelectionMenuState for 21 and 22, and a LocalPlugin
     * array for case 10.
     */
    public final MutableState state;

    public MutableStateToggleAction(MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = state;
        switch (this.caseIndex) {
            case 0:
                // The toggle unboxes the current value. A null state throws a
                // NullPointerException, and a non-Boolean value throws a ClassCastException. For
                // example, TRUE becomes FALSE.
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 1:
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 2:
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 3:
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 4:
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 5:
                ClipboardUtilKt.copyToClipboard(((TranslateState) mutableState.getValue()).translatedText);
                break;
            case 6:
                // Reads the state twice, once for the text and once for the target language. Both
                // reads come from the same snapshot value unless it changes between them.
                TtsSpeaker.speak(((TranslateState) mutableState.getValue()).translatedText, ((TranslateState) mutableState.getValue()).targetLanguage);
                break;
            case 7:
                // Clears the state by replacing it with Kotlin's shared empty list, not by
                // mutating the old list.
                mutableState.setValue(EmptyList.INSTANCE);
                break;
            case 8:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 10:
                // Counts the non-null entries and does not write the state. For example, [a, null,
                // b] gives 2. A null array throws a NullPointerException.
                LocalPlugin[] plugins = (LocalPlugin[]) mutableState.getValue();
                int count = 0;
                for (LocalPlugin plugin : plugins) {
                    if (plugin != null) count++;
                }
                // The only case that returns something other than Unit: the boxed count as an
                // Integer.
                return (count);
            case 11:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 13:
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 14:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 15:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 17:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 18:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 21:
                SelectionManager.dismiss();
                // Dismisses the selection before rewriting the state. The new state is built by
                // copyWith from the current value with the mask 29.
                mutableState.setValue(TextSelectionMenuState.copyWith((TextSelectionMenuState) mutableState.getValue(), null, false, false, null, 29));
                break;
            case 22:
                ClipboardUtilKt.copyToClipboard(((TextSelectionMenuState) mutableState.getValue()).selectedText);
                // Copies the selected text before the state is replaced, because after the
                // copyWith the selection may no longer hold that text.
                mutableState.setValue(TextSelectionMenuState.copyWith((TextSelectionMenuState) mutableState.getValue(), null, false, false, null, 29));
                break;
            case 23:
                mutableState.setValue(!((Boolean) mutableState.getValue()));
                break;
            case 24:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 25:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 27:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 28:
                int itemCode = SettingsActivity.defaultCode;
                mutableState.setValue(Boolean.FALSE);
                break;
            default:
                int pickCode = SettingsActivity.defaultCode;
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        // Every case except 10 ends here and returns Unit.
        return unit;
    }
}
