package com.selnelix.app_init

import com.selnelix.NowTVApp
import com.selnelix.player.config.ads.AdSmartConfig

/**
 * Builds a new config through the app's AdSmart config provider on each create(); nothing is
 * cached.
 */
internal class AdSmartConfigProvider(
    private val app: NowTVApp
) : AdSmartConfig.ConfigFactory {

    override fun create(): AdSmartConfig =
        com.selnelix.adsmart.AdSmartConfigProvider(app).buildConfig()
}
