package util.xml

/**
 * One element of an XML document: its name, attributes, child elements and text. Built by
 * [fromString], which reads the document with a [StrReader].
 */
class XmlElement(
    val name: String,
    val attributes: Map<String, String>,
    val allChildren: List<XmlElement>,
    private val content: String
) {

    /** The element's own text, with the text of its child elements in document order. */
    fun text(): String = content

    fun attribute(name: String): String? = attributes[name]

    fun child(name: String): XmlElement? = allChildren.firstOrNull { it.name == name }

    fun children(name: String): List<XmlElement> = allChildren.filter { it.name == name }

    fun childText(name: String): String? = child(name)?.text()

    override fun toString(): String = "XmlElement($name, $attributes, ${allChildren.size} children)"

    companion object {

        /** Parses a document and returns its root element; malformed input throws IllegalArgumentException. */
        fun fromString(str: String): XmlElement {
            val reader = StrReader(str, "xml", 0)
            skipMisc(reader)
            val root = readElement(reader)
            skipMisc(reader)
            return root
        }

        private fun skipMisc(reader: StrReader) {
            while (true) {
                reader.skipSpaces()
                when {
                    reader.tryExpect("<?") -> skipUntil(reader, "?>")
                    reader.tryExpect("<!--") -> skipUntil(reader, "-->")
                    reader.tryExpect("<!") -> skipUntil(reader, ">")
                    else -> return
                }
            }
        }

        private fun skipUntil(reader: StrReader, end: String) {
            while (!reader.tryExpect(end)) {
                if (reader.eof) throw IllegalArgumentException("Expected '$end' before end of input")
                reader.readChar()
            }
        }

        private fun readElement(reader: StrReader): XmlElement {
            reader.skipExpect('<')
            val name = reader.matchIdentifier()
                ?: throw IllegalArgumentException("Expected an element name at ${reader.pos}")
            val attributes = LinkedHashMap<String, String>()
            while (true) {
                reader.skipSpaces()
                if (reader.tryExpect("/>")) return XmlElement(name, attributes, emptyList(), "")
                if (reader.tryExpect('>')) break
                val key = reader.matchIdentifier()
                    ?: throw IllegalArgumentException("Expected an attribute name at ${reader.pos}")
                reader.skipSpaces()
                reader.skipExpect('=')
                reader.skipSpaces()
                val quote = reader.readChar()
                if (quote != '"' && quote != '\'') throw IllegalArgumentException("Expected a quoted value at ${reader.pos}")
                val start = reader.pos
                while (reader.hasMore && reader.peekChar() != quote) reader.readChar()
                val value = reader.slice(start, reader.pos)
                reader.skipExpect(quote)
                attributes[key] = decodeEntities(value)
            }
            val children = mutableListOf<XmlElement>()
            val text = StringBuilder()
            while (true) {
                if (reader.eof) throw IllegalArgumentException("Element <$name> is not closed")
                when {
                    reader.tryExpect("</") -> {
                        val closing = reader.matchIdentifier()
                        if (closing != name) throw IllegalArgumentException("Expected </$name> but found </$closing>")
                        reader.skipSpaces()
                        reader.skipExpect('>')
                        return XmlElement(name, attributes, children, text.toString())
                    }
                    reader.tryExpect("<!--") -> skipUntil(reader, "-->")
                    reader.tryExpect("<![CDATA[") -> {
                        val start = reader.pos
                        skipUntil(reader, "]]>")
                        text.append(reader.slice(start, reader.pos - 3))
                    }
                    reader.peekChar() == '<' -> readElement(reader).also {
                        children.add(it)
                        text.append(it.text())
                    }
                    else -> {
                        val start = reader.pos
                        while (reader.hasMore && reader.peekChar() != '<') reader.readChar()
                        text.append(decodeEntities(reader.slice(start, reader.pos)))
                    }
                }
            }
        }

        private fun decodeEntities(value: String): String =
            if (value.indexOf('&') == -1) value
            else value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&")
    }
}
