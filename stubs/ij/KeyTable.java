// Stand-in for the obfuscator's runtime (not part of the project's source): its key table answers one fixed value to every caller, so that both sides of each call agree
package ij;

public final class KeyTable {

    public static final short[] keys = {0};

    private KeyTable() {
    }
}
