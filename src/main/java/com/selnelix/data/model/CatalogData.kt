/*
 * Pairs a shortform flag with a nullable list of catalogue items, and Java reads the flag as
 * hasShortform(). A Builder left untouched builds false with null items, whereas empty() gives
 * false with an empty list.
 */
package com.selnelix.data.model

data class CatalogData(
        @get:JvmName("hasShortform") val hasShortform: Boolean,
        val items: List<CatalogItem>?
) {

    class Builder {
        private var hasShortform: Boolean = false
        private var items: List<CatalogItem>? = null

        fun hasShortform(hasShortform: Boolean) = apply { this.hasShortform = hasShortform }
        fun items(items: List<CatalogItem>?) = apply { this.items = items }

        fun build() = CatalogData(hasShortform, items)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        @JvmStatic
        fun empty() = CatalogData(false, emptyList())
    }
}
