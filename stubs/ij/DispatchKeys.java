// Stand-in for the obfuscator's runtime (not part of the project's source): its key source answers one fixed value to every caller, so that both sides of each call agree
package ij;

public final class DispatchKeys {

    private static final int KEY = 0;

    private DispatchKeys() {
    }

    public static int dispatchKey() {
        return KEY;
    }

    public static int getKey() {
        return KEY;
    }

    public static int intKey() {
        return KEY;
    }

    public static int key() {
        return KEY;
    }

    public static int mask() {
        return KEY;
    }

    public static int seed() {
        return KEY;
    }

    public static int value() {
        return KEY;
    }

    public static long longKey() {
        return KEY;
    }
}
