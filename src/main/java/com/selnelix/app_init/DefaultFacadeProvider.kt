/*
 * Supplies the player facade. playerSettings returns the shared PlayerProvider player, and
 * createFacadeConfig builds a FacadeConfig from a fixed territory, Conviva settings read from the
 * React bridge and a factory that creates a new AdSmart config on each request.
 */
package com.selnelix.app_init

import com.facebook.react.bridge.ReadableMap
import com.selnelix.NowTVApp
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.contract.PlayerProvider
import com.selnelix.player.contract.PlayerService
import com.selnelix.player.model.ConvivaConfig
import com.selnelix.player.model.FacadeConfig
import com.selnelix.services.ReactModules
import com.selnelix.util.AppVersionInfo
import timber.log.Timber

internal class DefaultFacadeProvider : FacadeProvider {

    override val playerSettings: PlayerService
        get() = PlayerProvider.player

    override fun createFacadeConfig(app: NowTVApp): FacadeConfig {
        // The cast throws when the bridge value is null or not a ReadableMap, and nothing in this
        // method catches it.
        val convivaMobileAppMap = ReactModules.getBridge().getValue("convivaMobileApp") as ReadableMap
        val territory = "DE"

        return FacadeConfig.create(
            territory,
            createConvivaConfig(app, convivaMobileAppMap),
            createAdSmartConfigProvider(app),
            true
        )
    }

    fun createConvivaConfig(app: NowTVApp, convivaMobileAppMap: ReadableMap): ConvivaConfig {
        return try {
            val version = AppVersionInfo.getVersionName(app)
            val release = convivaMobileAppMap.getMap("release")
            // A missing release map makes !! throw, and the catch below turns that into the
            // fallback config.
            val key = release!!.getString("customerKey")
            val playerName = release.getString("playerName")

            ConvivaConfig.from(
                version,
                playerName,
                key,
                "",
                true
                )
        } catch (e: Exception) {
            Timber.w("Error loading conviva configuration from server")
            // The fallback has an empty version, player name and key, so startup continues without
            // the server's Conviva values.
            ConvivaConfig.from("", "", "", "", true)
        }
    }

    private fun createAdSmartConfigProvider(app: NowTVApp): AdSmartConfig.ConfigFactory = AdSmartConfigProvider(app)

}
