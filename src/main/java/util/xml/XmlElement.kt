package util.xml

/**
 * One element of a parsed XML document: its name, attributes, child elements and text. Parsing
 * reads elements, attributes in single or double quotes, text with the predefined and numeric
 * entities, CDATA sections, comments, processing instructions and doctypes (the last three are
 * skipped). Malformed input throws IllegalArgumentException.
 */
class XmlElement(
    val name: String,
    val attributes: Map<String, String>,
    val allChildren: List<XmlElement>,
    private val ownText: String
) {
    /**
     * The text of this element and of all elements inside it, in document order.
     */
    val text: String
        get() = if (allChildren.isEmpty()) ownText else buildString { appendText(this) }

    private val content = mutableListOf<Any>()

    private fun appendText(builder: StringBuilder) {
        if (content.isEmpty()) {
            builder.append(ownText)
        }
        content.forEach {
            when (it) {
                is String -> builder.append(it)
                is XmlElement -> it.appendText(builder)
            }
        }
    }

    fun text(): String? = text

    fun attribute(name: String): String? = attributes[name]

    fun attr(name: String): String? = attributes[name]

    fun child(name: String): XmlElement? = allChildren.firstOrNull { it.name == name }

    fun children(name: String): Iterable<XmlElement> = allChildren.filter { it.name == name }

    fun childText(name: String): String? = child(name)?.text

    override fun toString(): String = "<$name $attributes>"

    companion object {
        fun fromString(str: String): XmlElement {
            val reader = StrReader(str, "xml", 0)
            skipProlog(reader)
            val root = readElement(reader)
                ?: throw IllegalArgumentException("No root element at ${reader.pos}")
            return root
        }

        fun parse(str: String): XmlElement = fromString(str)

        operator fun invoke(str: String): XmlElement = fromString(str)

        private fun skipProlog(reader: StrReader) {
            while (true) {
                reader.skipSpaces()
                if (!skipMarkup(reader)) {
                    return
                }
            }
        }

        /**
         * Skips one comment, processing instruction or doctype at the cursor.
         */
        private fun skipMarkup(reader: StrReader): Boolean = when {
            reader.tryExpect("<!--") -> skipPast(reader, "-->")
            reader.tryExpect("<?") -> skipPast(reader, "?>")
            reader.tryExpect("<!DOCTYPE") -> skipPast(reader, ">")
            else -> false
        }

        private fun skipPast(reader: StrReader, end: String): Boolean {
            val index = reader.str.indexOf(end, reader.pos)
            if (index < 0) {
                throw IllegalArgumentException("Expected '$end' after ${reader.pos}")
            }
            reader.pos = index + end.length
            return true
        }

        private fun readElement(reader: StrReader): XmlElement? {
            if (!reader.tryExpect('<')) {
                return null
            }
            val name = reader.matchIdentifier()
                ?: throw IllegalArgumentException("Expected an element name at ${reader.pos}")
            val attributes = LinkedHashMap<String, String>()
            while (true) {
                reader.skipSpaces()
                if (reader.tryExpect("/>")) {
                    return XmlElement(name, attributes, emptyList(), "")
                }
                if (reader.tryExpect('>')) {
                    break
                }
                val attributeName = reader.matchIdentifier()
                    ?: throw IllegalArgumentException("Expected an attribute at ${reader.pos} in <$name>")
                reader.skipSpaces()
                reader.skipExpect('=')
                reader.skipSpaces()
                val quote = reader.readChar()
                if (quote != '"' && quote != '\'') {
                    throw IllegalArgumentException("Expected a quoted value at ${reader.pos} in <$name>")
                }
                val end = reader.str.indexOf(quote, reader.pos)
                if (end < 0) {
                    throw IllegalArgumentException("Unterminated attribute $attributeName in <$name>")
                }
                attributes[attributeName] = decodeEntities(reader.slice(reader.pos, end))
                reader.pos = end + 1
            }
            val children = mutableListOf<XmlElement>()
            val content = mutableListOf<Any>()
            val text = StringBuilder()
            while (true) {
                if (reader.eof) {
                    throw IllegalArgumentException("Unterminated element <$name>")
                }
                when {
                    reader.tryExpect("</") -> {
                        val closing = reader.matchIdentifier()
                        if (closing != name) {
                            throw IllegalArgumentException("Expected </$name> but found </$closing> at ${reader.pos}")
                        }
                        reader.skipSpaces()
                        reader.skipExpect('>')
                        val element = XmlElement(name, attributes, children, text.toString())
                        element.content.addAll(content)
                        return element
                    }
                    reader.tryExpect("<![CDATA[") -> {
                        val end = reader.str.indexOf("]]>", reader.pos)
                        if (end < 0) {
                            throw IllegalArgumentException("Unterminated CDATA in <$name>")
                        }
                        val data = reader.slice(reader.pos, end)
                        text.append(data)
                        content.add(data)
                        reader.pos = end + 3
                    }
                    skipMarkup(reader) -> Unit
                    reader.peekChar() == '<' -> {
                        val child = readElement(reader)!!
                        children.add(child)
                        content.add(child)
                    }
                    else -> {
                        val end = reader.str.indexOf('<', reader.pos).let { if (it < 0) reader.length else it }
                        val data = decodeEntities(reader.slice(reader.pos, end))
                        text.append(data)
                        content.add(data)
                        reader.pos = end
                    }
                }
            }
        }

        private fun decodeEntities(value: String): String {
            if (value.indexOf('&') < 0) {
                return value
            }
            val out = StringBuilder()
            var index = 0
            while (index < value.length) {
                val char = value[index]
                val end = if (char == '&') value.indexOf(';', index) else -1
                if (end < 0) {
                    out.append(char)
                    index++
                    continue
                }
                val entity = value.substring(index + 1, end)
                val decoded = when {
                    entity == "lt" -> "<"
                    entity == "gt" -> ">"
                    entity == "amp" -> "&"
                    entity == "quot" -> "\""
                    entity == "apos" -> "'"
                    entity.startsWith("#x") -> entity.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
                    entity.startsWith("#") -> entity.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
                    else -> null
                }
                if (decoded == null) {
                    out.append(char)
                    index++
                } else {
                    out.append(decoded)
                    index = end + 1
                }
            }
            return out.toString()
        }
    }
}
