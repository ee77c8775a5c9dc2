// Stand-in for the obfuscator's runtime (not part of the project's source): its code-point cursor walks the code points of the string it is given
package ij;

public final class CharCursor {

    private final String text;
    private int offset;

    public CharCursor(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return offset < text.length();
    }

    public int nextCodePoint() {
        int codePoint = text.codePointAt(offset);
        offset += Character.charCount(codePoint);
        return codePoint;
    }
}
