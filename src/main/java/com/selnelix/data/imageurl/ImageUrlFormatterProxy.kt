/*
 * Builds a string from an image URL template and an integer size.
 */
package com.selnelix.data.imageurl

interface ImageUrlFormatterProxy {
    fun buildLabel(urlTemplate: String, size: Int): String
}
