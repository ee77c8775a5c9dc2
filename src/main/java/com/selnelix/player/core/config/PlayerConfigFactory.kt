package com.selnelix.player.core.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.selnelix.corecomponents.util.analytics.AnalyticsConfigLoader
import com.selnelix.player.model.FacadeConfig
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayAction
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.drm.DrmConfiguration
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import timber.log.Timber
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the global player configuration and the download DRM configuration from facade config and
 * the application context.
 */
object PlayerConfigFactory {
    private fun convivaConfig(facadeConfig: FacadeConfig): ConvivaConfiguration {
        val convivaConfig = facadeConfig.convivaConfig
        return ConvivaConfiguration(
            clientKey = convivaConfig.clientKey,
            gatewayUrl = convivaConfig.gatewayUrl,
            enableAdInsights = convivaConfig.enableAdInsights,
        )
    }

    /**
     * Returns null when the loader gives no config, or when "server" or "ssl" is missing or has
     * the wrong type. A missing "ovp" becomes empty and a missing "ssl" becomes false.
     */
    private fun adobeAnalyticsConfig(context: Context): AdobeMediaConfiguration? {
        val analyticsConfiguration: JSONObject? = AnalyticsConfigLoader.loadConfig(context)

        try {
            if (analyticsConfiguration != null) {
                val server = analyticsConfiguration.getString("server")
                val ovp = if (analyticsConfiguration.has("ovp")) analyticsConfiguration.getString("ovp") else ""
                val ssl =
                    if (analyticsConfiguration.has(
                            "ssl",
                        )
                    ) {
                        analyticsConfiguration.getBoolean("ssl")
                    } else {
                        false
                    }

                return AdobeMediaConfiguration(server, ovp, ssl, false)
            }
        } catch (e: JSONException) {
            // The error is logged and swallowed, so player setup goes on without this
            // configuration.
            Timber.d(
                "Config - Error in reading adobe analytics config values %s",
                e.message,
            )
        }
        return null
    }

    /**
     * One screen-record flag drives both the external display check and the display addons
     * setting.
     */
    private fun displayAddonsConfig(facadeConfig: FacadeConfig): DisplayAddonsConfiguration {
        val externalDisplayConfig =
            ExternalDisplayConfiguration(
                facadeConfig.isScreenRecordCheck,
                ExternalDisplayAction.ExternalDisplayDetectedAction(),
            )
        return DisplayAddonsConfiguration(
            externalDisplayConfig,
            facadeConfig.isScreenRecordCheck,
        )
    }

    private fun ssaiProvider(facadeConfig: FacadeConfig): SSAIConfigurationProvider =
        object : SSAIConfigurationProvider {
            // playbackType is ignored, so every type gets the same static account source. The ad
            // config is rebuilt on each call.
            override fun configurationForType(playbackType: ContentType): AdSource {
                val adSmartConfig = facadeConfig.adSmartConfigProvider.create()
                return AdSource.ServerAdSource.StaticAccountInfo(
                    host = adSmartConfig.velnoDexHost,
                    accountId = adSmartConfig.velnoDexAccountId,
                )
            }
        }

    /**
     * buildType is read from the label string resource and buildFlavour from the loaded
     * application label. getString fails if the application has no label resource.
     */
    private fun buildAppInfo(context: Context): ApplicationData {
        val info = context.applicationInfo
        val packageName = context.packageName
        val packageManager = context.packageManager
        val buildType = context.getString(info.labelRes)
        val version: String = packageManager.getPackageInfo(packageName, 0).versionName
        val buildFlavour: String =
            info
                .loadLabel(packageManager)
                .toString()
        val versionCode = this.getVersionCode(packageManager, packageName)
        return ApplicationData(buildType, version, buildFlavour, versionCode)
    }

    /**
     * longVersionCode exists only from API 28. Older devices use the int versionCode.
     */
    private fun getVersionCode(
        pm: PackageManager,
        packageName: String,
    ): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(packageName, 0).longVersionCode.toString()
        } else {
            pm.getPackageInfo(packageName, 0).versionCode.toString()
        }

    fun createFacadeConfig(
        facadeConfig: FacadeConfig,
        applicationContext: Context,
    ): PlayerConfiguration {
        // Event boundary delay is 2 * 60 * 1000 = 120000 ms, which is two minutes. The timeout of
        // 60000 ms is one minute.
        val configuration =
            PlayerConfiguration
                .Builder(
                    clientInformation =
                        ClientInformation(
                            appName = "nowtv",
                            propositionModel = PropositionType.Nowtv,
                            territoryCode = facadeConfig.appTerritory,
                        ),
                ).setClientName(facadeConfig.convivaConfig.playerName)
                .setAnalyticsConfiguration(this.convivaConfig(facadeConfig))
                .setLicenseConfiguration(adobeAnalyticsConfig(applicationContext))
                .setSsaiConfigurationProvider(ssaiProvider(facadeConfig))
                .setApplicationData(buildAppInfo(applicationContext))
                .setEventBoundaryConfiguration(
                    EventBoundaryConfiguration(eventBoundaryEnabled = true, delay = 2 * 60 * 1000L),
                ).setTimeout(60000L)
                .setAdBreakPolicyConfiguration(AdBreakPolicyConfiguration(300))
                .setAdBreakPolicyConfiguration(AdBreakPolicyConfiguration(300))
                .setDisplayAddonsConfiguration(displayAddonsConfig(facadeConfig))
                .setManagerConfig(
                    PlayerControllerManager.ManagerConfig(
                        maxVisibleInstances = 2,
                        thresholdListener =
                            object : PlayerControllerManager.ThresholdListener {
                                // The listener only logs the number of active sessions, while up
                                // to two instances may be visible.
                                override fun onActiveSessions(activePlayerControllers: List<PlayerControllerManager.ActiveSession>) {
                                    Timber.e("Active sessions: ${activePlayerControllers.size}, should only reach one")
                                }
                            },
                    ),
                ).build()
        return configuration
    }

    /**
     * A lease of 300 hours is 12.5 days. The DRM provider is left null.
     */
    fun downloadConfig(): DrmConfiguration {
        return DrmConfiguration(
            clientId = "nowTvDownloads",
            drmProvider = null,
            leaseDurationHours = 300,
        )
    }
}
