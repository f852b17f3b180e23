/*
 * Accepts an int character code only when it lies in the 7-bit ASCII range, 0 through 127;
 * negative codes are rejected.
 */
package taldeto.android.util;

import java.util.function.IntPredicate;

public final class AsciiRangePredicate implements IntPredicate {
    @Override
    public final boolean test(int charCode) {
        return charCode >= 0 && charCode < 128;
    }
}
