/*
 * Lets the logo view report its height and dark-logo flag to a presenter, and receive a logo URL
 * template through setLogoUrl.
 */
package com.selnelix.corecomponents.view.widget.channel_logo

interface ChannelLogoContract {
    interface ChannelLogoPresenter {
        fun onSizeChanged(height: Int, shouldShowDarkLogo: Boolean)
        fun onDestroyed()
    }

    interface ChannelLogoActions {
        fun setLogoUrl(urlTemplate: String)
    }
}
