package com.sky.core.player.sdk.util

/**
 * Returns the [toString] output of this object, broken into lines and indented by its brackets.
 */
internal fun Any.toPrettyString(): String {
    val openBracketPattern = Regex("[\\[{(]")
    val closeBracketPattern = Regex("[]})]")
    val indentWidth = 4

    var indentLevel = 0
    val stringBuilder = StringBuilder()

    // Reads indentLevel at call time, so each line is indented to the depth in effect when it is
    // appended.
    fun margin() = " ".repeat(indentWidth * indentLevel)

    fun containsOpeningBracket(line: String) = openBracketPattern.containsMatchIn(line)

    fun containsClosingBracket(line: String) = closeBracketPattern.containsMatchIn(line)

    fun handleClosingBracketLine(line: String, appendLine: (String) -> Unit) {
        // Split the line before each close bracket character. Note that the close bracket
        // character appears at the beginning of the next string once split.
        val sections = line.split(Regex("(?=[]})])"))
        appendLine(sections[0])
        for (i in 1 until sections.size) {
            // Lowering the level before appending puts each close bracket back at the depth of the
            // line that opened it. For example, "Foo(a=1)" prints "Foo(", then "a=1" indented 4
            // spaces, then ")" at column 0.
            indentLevel--
            appendLine(sections[i])
        }
    }

    // Split the string after each open bracket and comma, then trim every part.
    toString().split(Regex("(?<=[\\[{(,])"))
        .map(String::trim)
        .forEach {
            when {
                // The split leaves an open bracket as the last character of its part. A part
                // holding both kinds of bracket is handled here, and its close brackets do not
                // lower the level.
                containsOpeningBracket(it) -> {
                    stringBuilder.append(margin()).appendLine(it)
                    indentLevel++
                }
                containsClosingBracket(it) -> {
                    // This string may contain several close brackets. Each one is put
                    // on its own line.
                    handleClosingBracketLine(it) { lineWithBracketSection ->
                        stringBuilder.append(margin()).appendLine(lineWithBracketSection)
                    }
                }
                else -> {
                    stringBuilder.append(margin()).appendLine(it)
                }
            }
        }
    return stringBuilder.toString()
}
