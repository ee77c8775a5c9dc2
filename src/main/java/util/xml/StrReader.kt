/*
 * A forward-only cursor over a string that callers advance by peeking, consuming and matching
 * characters or words. All methods share the mutable pos, and Char.MIN_VALUE stands in for reading
 * past the end.
 */
package util.xml

class StrReader(
    val str: String,
    val file: String,
    var pos: Int
) {
    val length: Int = str.length

    val eof: Boolean get() = pos >= str.length
    val hasMore: Boolean get() = pos < str.length

    /**
     * Past the end this returns Char.MIN_VALUE, so a NUL inside str looks the same as end of
     * input.
     */
    fun peekChar(): Char =
        if (hasMore) str[pos] else Char.MIN_VALUE

    fun readChar(): Char {
        return if (hasMore) str[pos++] else Char.MIN_VALUE
    }

    /**
     * Consumes the character even on a mismatch, so the reported position is one past it. For
     * example, with "ab" at 0, expecting 'x' throws "found 'a' at 1".
     */
    fun skipExpect(expectedChar: Char) {
        val foundChar = readChar()
        if (foundChar != expectedChar) {
            throw IllegalArgumentException("Expected '$expectedChar' but found '$foundChar' at $pos")
        }
    }

    fun tryExpect(expectedChar: Char): Boolean {
        return if (peekChar() == expectedChar) {
            pos++
            true
        } else {
            false
        }
    }

    /**
     * Either matches the whole string or leaves pos unchanged. getOrElse lets a partial match at
     * the end fail instead of throwing.
     */
    fun tryExpect(expectedString: String): Boolean {
        for (index in expectedString.indices) {
            if (str.getOrElse(pos + index) { Char.MIN_VALUE } != expectedString[index]) {
                return false
            }
        }
        pos += expectedString.length
        return true
    }

    fun skipSpaces() {
        while (hasMore && peekChar() in " \t\r\n") {
            readChar()
        }
    }

    /**
     * For example, "ns:tag x" at pos 0 returns "ns:tag" and leaves pos at 6. If no identifier
     * character is present, it returns null without moving.
     */
    fun matchIdentifier(): String? {
        val start = pos
        fun isIdValidChar(char: Char) =
            char in 'a'..'z'
                || char in 'A'..'Z'
                || char in '0'..'9'
                || char == '-'
                || char == '_'
                || char == '$'
                || char == '~'
                || char == ':'
        while (hasMore && isIdValidChar(peekChar())) {
            readChar()
        }
        val end = pos
        return if (end > start) {
            slice(start, end)
        } else {
            null
        }
    }

    fun slice(start: Int, end: Int): String {
        return str.substring(start, end)
    }
}
