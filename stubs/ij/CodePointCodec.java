// Stand-in for the obfuscator's runtime (not part of the project's source): its character codec hands back the code point it is given
package ij;

public final class CodePointCodec {

    private static final CodePointCodec INSTANCE = new CodePointCodec();

    private CodePointCodec() {
    }

    public static CodePointCodec of(int codePoint) {
        return INSTANCE;
    }

    public int decode(int codePoint) {
        return codePoint;
    }

    public int encode(int code) {
        return code;
    }
}
