package com.sky.core.player.sdk.addon.adobe

import ij.ExternalPlayback

/**
 * Maps the SDK [ExternalPlayback] enum to the Adobe addon's [AdobeExternalDisplayType].
 */
fun ExternalPlayback.toAdobeExternalDisplayType(): AdobeExternalDisplayType =
    when (this) {
        // With no else branch, a new ExternalPlayback value stops compilation here.
        ExternalPlayback.REMOTE_DISPLAY -> AdobeExternalDisplayType.RemoteDisplay
        ExternalPlayback.PIP -> AdobeExternalDisplayType.PIP
    }
