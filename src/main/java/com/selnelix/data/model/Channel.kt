/*
 * Models a linear channel with its now and next programmes, and serves as a ChannelLogoAsset for a
 * logo presenter. Read-only properties give callers alternate names for constructor values. The
 * logo overrides resolve from the HD stream format first, then the standard logo, and end at an
 * empty string, so none of them returns null. The Builder collects each value through chainable
 * setters, and build passes them to the constructor in order.
 */
package com.selnelix.data.model

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear
import com.selnelix.domain.linear.ChannelLogoAsset

data class Channel(
        val serviceKey: String?,
        val channelName: String?,
        val nowAndNextUrl: String?,
        val channelLogoHeightPercentage: Double,
        val colorPalette: ColorPalette?,
        val channelImageUrlAlt: String?,
        val hdStreamFormatLinear: HDStreamFormatLinear?,
        val now: WatchLiveItem?,
        val next: WatchLiveItem?
) : ChannelLogoAsset {

    /*
     * Other names under which callers read the values above.
     */
    val id: String?
        get() = serviceKey

    val name: String?
        get() = channelName

    val logoImageUrl: String?
        get() = channelImageUrlAlt

    val hdStreamFormat: HDStreamFormatLinear?
        get() = hdStreamFormatLinear

    val background: ColorPalette?
        get() = colorPalette

    /**
     * Exposes only the current programme; the following one stays reachable through next.
     */
    val watchLiveItem: WatchLiveItem?
        get() = now

    /*
     * The channel's logo for the logo presenter: the one logo it holds, and the HD stream
     * format's logos when it has one.
     */
    override val logoUrl: String
        get() = channelImageUrlAlt ?: ""

    override val darkLogoUrl: String
        get() = logoUrl

    /**
     * Uses the HD format's channelImageUrlAlt and falls back to logoUrl when that chain is null.
     * For example, channelImageUrlAlt "a" with no HD format gives "a", and with neither it gives
     * an empty string.
     */
    override val hdLogoUrl: String
        get() = hdStreamFormatLinear?.channelImageUrlAlt ?: logoUrl

    /**
     * Reads the HD format's channelImageUrl, not its alt value, and otherwise falls back through
     * darkLogoUrl to the same result as logoUrl.
     */
    override val darkHdLogoUrl: String
        get() = hdStreamFormatLinear?.channelImageUrl ?: darkLogoUrl

    class Builder {
        private var serviceKey: String? = null
        private var channelName: String? = null
        private var nowAndNextUrl: String? = null
        /**
         * An unset height percentage builds as 0.0, while every other unset field builds as null.
         */
        private var channelLogoHeightPercentage: Double = 0.0
        private var colorPalette: ColorPalette? = null
        private var channelImageUrlAlt: String? = null
        private var hdStreamFormatLinear: HDStreamFormatLinear? = null
        private var now: WatchLiveItem? = null
        private var next: WatchLiveItem? = null

        fun serviceKey(serviceKey: String?) = apply { this.serviceKey = serviceKey }
        fun channelName(channelName: String?) = apply { this.channelName = channelName }
        fun nowAndNextUrl(nowAndNextUrl: String?) = apply { this.nowAndNextUrl = nowAndNextUrl }
        fun channelLogoHeightPercentage(channelLogoHeightPercentage: Double) = apply { this.channelLogoHeightPercentage = channelLogoHeightPercentage }
        fun colorPalette(colorPalette: ColorPalette?) = apply { this.colorPalette = colorPalette }
        fun channelImageUrlAlt(channelImageUrlAlt: String?) = apply { this.channelImageUrlAlt = channelImageUrlAlt }
        fun hdStreamFormatLinear(hdStreamFormatLinear: HDStreamFormatLinear?) = apply { this.hdStreamFormatLinear = hdStreamFormatLinear }
        fun now(now: WatchLiveItem?) = apply { this.now = now }
        fun next(next: WatchLiveItem?) = apply { this.next = next }

        fun build() = Channel(serviceKey, channelName, nowAndNextUrl, channelLogoHeightPercentage, colorPalette, channelImageUrlAlt, hdStreamFormatLinear, now, next)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
