/*
 * Kotlin range helpers that pass fixed bounds or arguments through to RangesKt___RangesKt and
 * RangesKt__RangesKt.
 */
package kotlin.ranges;

import kotlin.time.Duration;

import org.jetbrains.annotations.NotNull;

public final class RangesKt extends RangesKt___RangesKt {
    /**
     * Clamps to ±4611686018427387903, so Long.MAX_VALUE yields 4611686018427387903.
     */
    public static long coerceIn(long value) {
        return RangesKt___RangesKt.coerceIn(value, -4611686018427387903L, 4611686018427387903L);
    }

    @NotNull
    public static ClosedFloatingPointRange rangeTo() {
        // Takes no arguments and always builds the float range 0.0..0.0.
        return RangesKt__RangesKt.rangeTo(0.0F, 0.0F);
    }

    @NotNull
    public static Comparable coerceAtLeast(@NotNull Duration duration, @NotNull Duration minimumValue) {
        return RangesKt___RangesKt.coerceAtLeast(duration, minimumValue);
    }

    /**
     * Checks a long value against an int range.
     */
    public static boolean intRangeContains(@NotNull IntRange intRange, long value) {
        return RangesKt___RangesKt.intRangeContains(intRange, value);
    }
}
