/*
 * Turns a VoiceViewModel and a kind number into a no-argument action that calls one of the view
 * model's two actions.
 */
package taldeto.fast.feature.main.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import taldeto.fast.feature.voice.VoiceViewModel;

public final class VoiceActionCallback implements Function0 {
    public final int kind;
    public final VoiceViewModel voiceViewModel;

    public VoiceActionCallback(final VoiceViewModel voiceViewModel, final int kind) {
        this.voiceViewModel = voiceViewModel;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only kind 1 calls onSecondaryAction. Kind 0 and any other value both fall to
        // onPrimaryAction.
        switch (this.kind) {
            case 0: {
                this.voiceViewModel.onPrimaryAction();
                break;
            }
            case 1: {
                this.voiceViewModel.onSecondaryAction();
                break;
            }
            default: {
                this.voiceViewModel.onPrimaryAction();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
