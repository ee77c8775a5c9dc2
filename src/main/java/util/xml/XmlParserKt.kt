/*
 * Exposes a top-level entry point that turns XML text into an XmlElement by delegating to
 * XmlElement.fromString.
 */
package util.xml

fun parse(str: String): XmlElement = XmlElement.fromString(str)
