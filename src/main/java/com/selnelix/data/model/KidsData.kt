package com.selnelix.data.model

/**
 * The kids home screen's categories, in the order the bridge returned them. Without categories
 * the list is empty.
 */
data class KidsData(val categories: List<KidsCategoryItem>) {

    class Builder {
        private var categories: List<KidsCategoryItem> = emptyList()

        fun categories(categories: List<KidsCategoryItem>) = apply { this.categories = categories }

        fun build() = KidsData(categories)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
