package com.selnelix.data.exception

/**
 * Message names the attribute, e.g. "Attribute title is null but is mandatory."
 * Unchecked, as ReadableMapConverter throws it without a throws clause and its callers catch it.
 */
class ConverterException(attribute: String) : RuntimeException(String.format("Attribute %s is null but is mandatory.", attribute)) {
    companion object
}
