// Stand-in for the obfuscator's runtime (not part of the project's source): its key source answers one fixed value to every caller, so that both sides of each call agree
package ij;

public final class KeyMask {

    private static final int KEY = 0;

    private KeyMask() {
    }

    public static int combine(int seed, long id) {
        return KEY;
    }
}
