// Stand-in for the obfuscator's runtime (not part of the project's source): its key source answers one fixed value to every caller, so that both sides of each call agree
package ij;

public final class ConstantSourceZeta {

    private static final int KEY = 0;

    private ConstantSourceZeta() {
    }

    public static int constant() {
        return KEY;
    }

    public static int key() {
        return KEY;
    }

    public static int value() {
        return KEY;
    }

    public static long longKey() {
        return KEY;
    }

    public static long longValue() {
        return KEY;
    }
}
