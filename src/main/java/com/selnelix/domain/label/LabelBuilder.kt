package com.selnelix.domain.label

interface LabelBuilder {
    /**
     * Fills an image URL template with a size (the logo's height) and returns the URL.
     */
    fun buildLabel(urlTemplate: String, size: Int): String
}
