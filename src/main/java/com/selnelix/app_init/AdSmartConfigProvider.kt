package com.selnelix.app_init

import com.selnelix.NowTVApp
import com.selnelix.adsmart.config.AdSmartConfigFactory
import com.selnelix.player.config.ads.AdSmartConfig

/**
 * Builds a new AdSmartConfigFactory on each create(); nothing is cached.
 */
internal class AdSmartConfigProvider(
    private val app: NowTVApp
) : AdSmartConfig.ConfigFactory {

    override fun create(): AdSmartConfig =
        AdSmartConfigFactory(app).adSmartConfig
}
