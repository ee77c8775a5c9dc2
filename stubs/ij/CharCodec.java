// Stand-in for the obfuscator's runtime (not part of the project's source): its character codec hands back the code point it is given
package ij;

public final class CharCodec {

    private static final CharCodec INSTANCE = new CharCodec();

    private CharCodec() {
    }

    public static CharCodec forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int toIndex(int codePoint) {
        return codePoint;
    }

    public int fromIndex(int index) {
        return index;
    }
}
