/*
 * Lists the four logo URL variants a channel offers: plain or dark, each in standard or HD.
 */
package com.selnelix.domain.linear

interface ChannelLogoAsset {
    val darkHdLogoUrl: String
    val logoUrl: String
    val darkLogoUrl: String
    val hdLogoUrl: String
}
