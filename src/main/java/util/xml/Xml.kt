package util.xml

/**
 * The name the TTML and Freewheel parsers use for [XmlElement].
 */
typealias Xml = XmlElement
