// Stand-in for the obfuscator's runtime (not part of the project's source): its string decoder hands back the string it is given
package ij;

public final class StringUnmasker {

    private StringUnmasker() {
    }

    public static String unmask(String text, short... keys) {
        return text;
    }
}
