package com.selnelix.data.exception

/**
 * Message names the attribute, e.g. "Attribute title is null but is mandatory."
 */
class ConverterException(attribute: String) : Exception(String.format("Attribute %s is null but is mandatory.", attribute)) {
    companion object
}
