/*
 * Reads a programmatic ad id from the ad's Freewheel extension, or null when absent.
 */
package com.sky.core.player.addon.common.adbreak

import com.sky.core.player.addon.common.ads.getFreewheelExtension

val AdData.programmaticAdId: String?
    get() {
        return this.extensions.getFreewheelExtension()?.marketUnifiedAdIdParameter?.value
    }
