/*
 * Builds AddonManager instances for tests, with fixed device and app details and every add-on
 * configuration off unless the caller supplies one. Each test switches on only what it wants. In
 * this document's tests, passing one configuration yields a session holding just that add-on, and
 * the two display flags feed DisplayAddonsConfiguration for the external-display and screen-record
 * add-ons. IgnoringAddonManagerDelegate is the delegate those tests pass, so calls from the
 * manager back to its host go nowhere and only the add-ons' own effects can be observed.
 */
package com.sky.core.player.sdk.addon

import android.content.Context
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.comscore.ComScoreConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementConfiguration
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions

/** The add-on manager as AddonManagerFactory builds it for a session, with only the given add-ons configured. */
fun createTestAddonManager(
    context: Context,
    isDebug: Boolean = false,
    externalDisplay: Boolean = false,
    displayRecordCheck: Boolean = false,
    eventBoundaryConfiguration: EventBoundaryConfiguration? = null,
    nielsenConfiguration: NielsenConfiguration? = null,
    delegate: AddonManagerDelegate? = null,
    advertConfiguration: AdvertisingConfiguration? = null,
    comScoreConfiguration: ComScoreConfiguration? = null,
    openMeasurementConfiguration: OpenMeasurementConfiguration? = null,
    adobeMediaConfiguration: AdobeMediaConfiguration? = null,
    convivaConfiguration: ConvivaConfiguration? = null,
): AddonManager = AddonManagerFactory.create(
    deviceContext = DeviceContextImpl(context, "1.0", "1.0", "1.0", "app", "1.0", "app.bundle", "1", "en", null),
    addonFactoryConfiguration = AddonFactoryConfiguration(
        advertConfiguration = advertConfiguration,
        appConfiguration = AppConfiguration(isDebug = isDebug, clientName = "player", proposition = AppConfiguration.Proposition.Nowtv),
        displayAddonsConfiguration = DisplayAddonsConfiguration(ExternalDisplayConfiguration(enabled = externalDisplay), displayRecordCheck = displayRecordCheck),
        eventBoundaryConfiguration = eventBoundaryConfiguration,
        adobeMediaConfiguration = adobeMediaConfiguration,
        convivaConfiguration = convivaConfiguration,
        comScoreConfiguration = comScoreConfiguration,
        nielsenConfiguration = nielsenConfiguration,
        openMeasurementConfiguration = openMeasurementConfiguration,
    ),
    obfuscatedProfileIds = emptyMap(),
    obfuscatedPersonaIds = emptyMap(),
    delegate = delegate
)

/** A delegate that ignores every call, for tests that watch the add-ons themselves. */
object IgnoringAddonManagerDelegate : AddonManagerDelegate {
    // Actions the manager asks of its host are dropped.
    override fun performAction(addonManagerAction: AddonManagerAction) {}
    // Answers that there are no advertising views.
    override fun provideAdvertisingViews(): PlayerViewObstructions? = null
    override fun notifyWarning(code: String, message: String) {}
    // Boundary events, boundary errors and SSAI releases are swallowed, like the warnings above.
    override fun onBoundaryEventDetected(event: CommonEventData) {}
    override fun onEventBoundaryError() {}
    override fun onSSAISessionReleased() {}
}
