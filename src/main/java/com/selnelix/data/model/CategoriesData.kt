package com.selnelix.data.model

data class CategoriesData(
        val categories: List<CategoriesItem>?,
        val items: List<CategoriesItem>?
) {

    class Builder {
        private var categories: List<CategoriesItem>? = null
        private var items: List<CategoriesItem>? = null

        fun categories(categories: List<CategoriesItem>?) = apply { this.categories = categories }
        fun items(items: List<CategoriesItem>?) = apply { this.items = items }

        fun build() = CategoriesData(categories, items)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
