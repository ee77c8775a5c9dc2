/*
 * Holds a service key, a channel name and two channel image URLs, any of which may be null, and
 * offers a chainable Builder besides the constructor. Its build() passes on whatever was set, so a
 * field that was never set stays null.
 */
package com.selnelix.corecomponents.data.model

data class HDStreamFormatLinear(
        val serviceKey: String?,
        val channelName: String?,
        val channelImageUrlAlt: String?,
        val channelImageUrl: String?
) {

    class Builder {
        private var serviceKey: String? = null
        private var channelName: String? = null
        private var channelImageUrlAlt: String? = null
        private var channelImageUrl: String? = null

        fun serviceKey(serviceKey: String?) = apply { this.serviceKey = serviceKey }
        fun channelName(channelName: String?) = apply { this.channelName = channelName }
        fun channelImageUrlAlt(channelImageUrlAlt: String?) = apply { this.channelImageUrlAlt = channelImageUrlAlt }
        fun channelImageUrl(channelImageUrl: String?) = apply { this.channelImageUrl = channelImageUrl }

        fun build() = HDStreamFormatLinear(serviceKey, channelName, channelImageUrlAlt, channelImageUrl)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
