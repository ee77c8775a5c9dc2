/*
 * Builds an ad session from encoded bootstrap parameters, with a flag for including non-linear
 * ads.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParams

interface MediaTailorAdvertServiceFactory {

    fun createSession(params: MediaTailorBootstrapParams, includeNonLinear: Boolean): MediaTailorSession
}
