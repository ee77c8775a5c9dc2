// Stand-in for the obfuscator's runtime (not part of the project's source): its character codec hands back the code point it is given
package ij;

public final class CharTransform {

    private static final CharTransform INSTANCE = new CharTransform();

    private CharTransform() {
    }

    public static CharTransform of(int codePoint) {
        return INSTANCE;
    }

    public int offset(int codePoint) {
        return codePoint;
    }

    public int decode(int offset) {
        return offset;
    }
}
