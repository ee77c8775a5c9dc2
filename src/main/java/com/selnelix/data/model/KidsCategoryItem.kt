/*
 * Holds one kids category's identifiers, titles and image with its catalog items, built directly
 * or through the chainable Builder. Unlike the nullable strings, the catalog list is never null:
 * the builder starts it empty, so a category built without items reports an empty list.
 */
package com.selnelix.data.model

/**
 * One kids category (rail) as KidsDataConverter reads it: the slug names the rail, the section id
 * is its section navigation and the catalog items are its collections.
 */
data class KidsCategoryItem(
        val categoryId: String?,
        val slug: String?,
        val catalogueType: String?,
        val attributeType: String?,
        val title: String?,
        val categoryImageTitle: String?,
        val imageUrl: String?,
        val sectionId: String?,
        val catalogItems: List<CatalogItem>
) {

    class Builder {
        private var categoryId: String? = null
        private var slug: String? = null
        private var catalogueType: String? = null
        private var attributeType: String? = null
        private var title: String? = null
        private var categoryImageTitle: String? = null
        private var imageUrl: String? = null
        private var sectionId: String? = null
        /**
         * Empty by default, which lets build satisfy the non-null constructor parameter on an
         * untouched builder.
         */
        private var catalogItems: List<CatalogItem> = emptyList()

        fun categoryId(categoryId: String?) = apply { this.categoryId = categoryId }
        fun slug(slug: String?) = apply { this.slug = slug }
        fun catalogueType(catalogueType: String?) = apply { this.catalogueType = catalogueType }
        fun attributeType(attributeType: String?) = apply { this.attributeType = attributeType }
        fun title(title: String?) = apply { this.title = title }
        fun categoryImageTitle(categoryImageTitle: String?) = apply { this.categoryImageTitle = categoryImageTitle }
        fun imageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }
        fun sectionId(sectionId: String?) = apply { this.sectionId = sectionId }
        /**
         * Accepts only a non-null list, and Kotlin's parameter check makes a null passed from Java
         * fail at this call.
         */
        fun catalogItems(catalogItems: List<CatalogItem>) = apply { this.catalogItems = catalogItems }

        /**
         * Passes fields by position. The first eight are all nullable Strings, so swapping two of
         * them here would still compile.
         */
        fun build() = KidsCategoryItem(categoryId, slug, catalogueType, attributeType, title, categoryImageTitle, imageUrl, sectionId, catalogItems)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
