package com.selnelix.domain.label

interface LabelBuilder {
    /**
     * Combines a name and a count into one label string.
     */
    fun buildLabel(name: String, count: Int): String
}
