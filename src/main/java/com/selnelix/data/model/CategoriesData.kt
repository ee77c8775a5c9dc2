/*
 * Wraps a nullable list of category items. The Builder's categories and items setters write the
 * same field, so whichever runs last decides what build passes on.
 */
package com.selnelix.data.model

data class CategoriesData(
        val categories: List<CategoriesItem>?
) {

    class Builder {
        private var categories: List<CategoriesItem>? = null

        fun categories(categories: List<CategoriesItem>?) = apply { this.categories = categories }
        /** The mapper's name for the categories (a TV guide's channels). */
        fun items(items: List<CategoriesItem>?) = categories(items)

        fun build() = CategoriesData(categories)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
