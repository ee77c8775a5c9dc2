// Stand-in for the obfuscator's runtime (not part of the project's source): its key source answers one fixed value to every caller, so that both sides of each call agree
package ij;

public final class BitMaskSourceC {

    private static final int KEY = 0;

    private BitMaskSourceC() {
    }

    public static int intKey() {
        return KEY;
    }

    public static int key() {
        return KEY;
    }

    public static int value() {
        return KEY;
    }

    public static long longMask() {
        return KEY;
    }
}
