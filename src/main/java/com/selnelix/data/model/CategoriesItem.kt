/*
 * Describes one parcelable category entry with its endpoint, images, identifiers, promo, portrait
 * and selected flags and item count. Callers build it directly or through the Builder, whose
 * setters return the builder itself so calls chain before build. Several builder methods only
 * forward to another setter: channelName writes title, scheduleUrl writes endpoint, and the
 * set-prefixed ones call their plain counterparts. Mixing two names for one field keeps only the
 * last value.
 */
package com.selnelix.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor's properties only, so the
 * derived collectionType is never written and is recomputed from type after reading.
 */
@Parcelize
data class CategoriesItem(
        val endpoint: String?,
        val channelImageUrlAlt: String?,
        val identifier: String?,
        val type: String?,
        val title: String?,
        val collectionId: String?,
        val linkId: String?,
        @get:JvmName("isPromo") val promo: Boolean,
        val itemsCount: Int,
        @get:JvmName("isPortrait") val portrait: Boolean,
        val channelImageUrl: String?,
        val serviceKey: String?,
        @get:JvmName("isSelected") val selected: Boolean,
        val classification: String?
) : Parcelable {

    /*
     * Other names under which callers read the values above.
     */
    val collectionType: String?
        get() = type

    /**
     * Returns the same value as the isPortrait getter, since both read the one portrait flag.
     */
    fun hasPortraitImages(): Boolean = portrait

    class Builder {
        private var endpoint: String? = null
        private var channelImageUrlAlt: String? = null
        private var identifier: String? = null
        private var type: String? = null
        private var title: String? = null
        private var collectionId: String? = null
        private var linkId: String? = null
        /**
         * Unset booleans build as false and itemsCount as 0, while strings stay null, so build
         * succeeds even on an untouched builder.
         */
        private var promo: Boolean = false
        private var itemsCount: Int = 0
        private var portrait: Boolean = false
        private var channelImageUrl: String? = null
        private var serviceKey: String? = null
        private var selected: Boolean = false
        private var classification: String? = null

        fun endpoint(endpoint: String?) = apply { this.endpoint = endpoint }
        fun channelImageUrlAlt(channelImageUrlAlt: String?) = apply { this.channelImageUrlAlt = channelImageUrlAlt }
        fun identifier(identifier: String?) = apply { this.identifier = identifier }
        fun type(type: String?) = apply { this.type = type }
        fun title(title: String?) = apply { this.title = title }
        fun collectionId(collectionId: String?) = apply { this.collectionId = collectionId }
        fun linkId(linkId: String?) = apply { this.linkId = linkId }
        fun promo(promo: Boolean) = apply { this.promo = promo }
        fun itemsCount(itemsCount: Int) = apply { this.itemsCount = itemsCount }
        fun portrait(portrait: Boolean) = apply { this.portrait = portrait }
        /** A TV guide channel's name is its category title, and its schedule address its endpoint. */
        fun channelName(channelName: String?) = title(channelName)
        fun scheduleUrl(scheduleUrl: String?) = endpoint(scheduleUrl)
        fun channelImageUrl(channelImageUrl: String?) = apply { this.channelImageUrl = channelImageUrl }
        fun serviceKey(serviceKey: String?) = apply { this.serviceKey = serviceKey }
        fun selected(selected: Boolean) = apply { this.selected = selected }
        fun classification(classification: String?) = apply { this.classification = classification }

        fun setServiceKey(serviceKey: String?) = serviceKey(serviceKey)
        fun setClassification(classification: String?) = classification(classification)
        fun setTitle(title: String?) = title(title)

        /**
         * Arguments go by position in the constructor's order. Many neighbours are nullable
         * Strings, so a reordered constructor would still compile here while swapping values.
         */
        fun build() = CategoriesItem(endpoint, channelImageUrlAlt, identifier, type, title, collectionId, linkId, promo, itemsCount, portrait, channelImageUrl, serviceKey, selected, classification)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
