/*
 * Builds a UserMetadata2 from the session's user and asset metadata whenever the property it backs
 * is read, acting as a Kotlin property delegate through getValue. Nothing is cached, so each read
 * reflects the current contents of sessionMetadata.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.toCommonLocation
import common.UserMetadata2
import com.sky.core.player.addon.common.ads.VodMetadata
import kotlin.reflect.KProperty
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ClientDataDelegate(
    val sessionMetadata: SessionMetadata
) {
    /**
     * Returns null when the session has no user metadata. Duration comes from VodMetadata; if the
     * asset is not VodMetadata or its duration is null, it falls back to 10 minutes, which is
     * 600000 ms.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): UserMetadata2? = sessionMetadata.userMetadata?.let { userMetadata ->
        val duration = (sessionMetadata.assetMetadata as? VodMetadata)?.durationInMilliseconds
            ?: DEFAULT_VIDEO_DURATION_IN_MINUTES.toDuration(DurationUnit.MINUTES).inWholeMilliseconds

        // Most fields copy straight from userMetadata, while contentId and
        // analyticsCustomProperties come from sessionMetadata and location is converted with
        // toCommonLocation.
        UserMetadata2(
            brand = userMetadata.brand,
            duration = duration,
            coppaApplies = userMetadata.coppaApplies,
            deviceAdvertisingId = userMetadata.deviceAdvertisingId,
            deviceAdvertisingIdType = userMetadata.deviceAdvertisingIdType,
            deviceAdvertisingTrackingConsent = userMetadata.deviceAdvertisingTrackingConsent,
            bingeCount = userMetadata.bingeCount,
            isMiniPlayer = userMetadata.isMiniPlayer,
            accountSegment = userMetadata.accountSegment,
            contentSegment = userMetadata.contentSegment,
            personaSegment = userMetadata.personaSegment,
            location = userMetadata.location?.toCommonLocation(),
            siteSection = userMetadata.siteSection,
            contentId = sessionMetadata.assetMetadata?.contentId,
            caid = userMetadata.caid,
            fwVcid2 = userMetadata.fwVcid2,
            velnodexFeatures = userMetadata.velnodexFeatures,
            fwCuratorId = userMetadata.fwCuratorId,
            enableBrightline = userMetadata.enableBrightline,
            fwObfuscatedId = userMetadata.fwObfuscatedId,
            analyticsCustomProperties = sessionMetadata.analyticsCustomProperties,
            dataProtection = userMetadata.dataProtection,
            mvpdHash = userMetadata.mvpdHash,
            appBrand = userMetadata.appBrand,
            callSign = userMetadata.callSign,
        )
    }

    companion object {
        /**
         * Expressed in minutes and converted to milliseconds only where it is used as the
         * fallback.
         */
        const val DEFAULT_VIDEO_DURATION_IN_MINUTES = 10L
    }
}
