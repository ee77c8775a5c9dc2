// Stand-in for the obfuscator's runtime (not part of the project's source): its code-point reader walks the code points of the string it is given
package ij;

public final class CodePointReader {

    private final String text;
    private int offset;

    public CodePointReader(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return offset < text.length();
    }

    public int next() {
        int codePoint = text.codePointAt(offset);
        offset += Character.charCount(codePoint);
        return codePoint;
    }
}
