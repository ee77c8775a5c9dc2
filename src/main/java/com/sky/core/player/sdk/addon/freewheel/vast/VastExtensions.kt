/*
 * Returns the first ad verification extension in a list of VAST extensions, or null when the list
 * holds none.
 */
package com.sky.core.player.sdk.addon.freewheel.vast

import com.sky.core.player.addon.common.ads.Extension

internal fun List<Extension>.getAdVerificationExtension(): Extension.AdVerificationExtension? {
    return firstNotNullOfOrNull { it as? Extension.AdVerificationExtension }
}
