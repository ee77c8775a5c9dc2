package com.selnelix.downloads.bitrate

import com.selnelix.NowTVApp
import com.selnelix.services.ServiceModule

object BitrateProviderFactory {
    /**
     * Builds a new provider on every read; nothing is cached here.
     */
    val bitrateProvider: BitrateProvider
        get() = BitrateProviderImpl(
            NowTVApp.getInstance().preferenceManager() as BitratePreference,
            ServiceModule.getConfigLoader()
        )
}
