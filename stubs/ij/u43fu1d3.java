// Stand-in for the obfuscator's runtime (not part of the project's source): its key source answers one fixed value to every caller
package ij;
public final class u43fu1d3 {
    private static final int KEY = 0;
    private u43fu1d3() {
    }
    public static int Ǔ() {
        return KEY;
    }
}
