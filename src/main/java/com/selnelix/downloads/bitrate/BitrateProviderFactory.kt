/*
 * Each read of bitrateProvider builds a new BitrateProviderImpl from the app state manager and
 * React bridge.
 */
package com.selnelix.downloads.bitrate

import com.selnelix.NowTVApp
import com.selnelix.services.ReactModules

object BitrateProviderFactory {
    val bitrateProvider: BitrateProvider
        get() = BitrateProviderImpl(
            NowTVApp.getInstance().appStateManager,
            ReactModules.getBridge()
        )
}
