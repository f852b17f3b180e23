/*
 * Acts on a translation result as a no-argument callback. Kind 0 copies the translated text to the
 * clipboard, and any other kind speaks it with TtsSpeaker in the target language. The text is read
 * from the state at call time, not at construction, so it reflects the latest result.
 */
package taldeto.fast.feature.mlkit.translate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.android.util.ClipboardUtilKt;
import taldeto.fast.util.TtsSpeaker;

public final class TranslateCopyOrSpeakAction implements Function0 {
    public final int kind;
    public final TranslateState state;

    public TranslateCopyOrSpeakAction(TranslateState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ClipboardUtilKt.copyToClipboard(this.state.getTranslatedText());
                break;
            default:
                TranslateState state = this.state;
                TtsSpeaker.speak(state.getTranslatedText(), state.getTargetLanguage());
                break;
        }
        return Unit.INSTANCE;
    }
}
