package com.sky.core.player.sdk.addon.comscore

import com.sky.core.player.sdk.addon.comscore.StreamingMetadataKey.*

/**
 * Holds data about the current user that belongs to the Comscore SDK.
 *
 * **NOTE:** The platform and device fields are only included (as "none") when the user
 * has not consented to advertising tracking.
 */
class PersistentMetadata private constructor(props: Map<StreamingMetadataKey, String>): MetadataMap(props) {
    class PersistentMetadataBuilder {
        /**
         * The consent entry is always part of build(), even if setAdvertisingTrackingUserConsent
         * was never called.
         */
        private var consentEntry = AdvertisingTrackingUserConsent to ""
        /**
         * The device entries stay null, and are left out of build(), until consent is set to
         * false.
         */
        private var platformNameEntry: Pair<StreamingMetadataKey, String>? = null
        private var platformVersionEntry: Pair<StreamingMetadataKey, String>? = null
        private var deviceModelEntry: Pair<StreamingMetadataKey, String>? = null
        private var deviceIdEntry: Pair<StreamingMetadataKey, String>? = null

        /**
         * Denotes whether the tracked user has opted into advertising tracking or not.
         *
         * - **1:** Tracked user has consented to advertising tracking.
         * - **0:** Tracked user has not consented to advertising tracking.
         */
        fun setAdvertisingTrackingUserConsent(consent: Boolean): PersistentMetadataBuilder {
            consentEntry = AdvertisingTrackingUserConsent to toFlag(consent)

            // If the user doesn't consent to ad tracking, add a "none" field value
            // for the other fields.
            if (!consent) {
                platformNameEntry = PlatformName to "none"
                platformVersionEntry = PlatformVersion to "none"
                deviceModelEntry = DeviceModel to "none"
                deviceIdEntry = PublisherSpecificUniqueDeviceId to "none"
            }

            return this
        }

        /**
         * Returns the configured persistent metadata for the comscore SDK.
         */
        fun build(): PersistentMetadata = PersistentMetadata(
            HashMap<StreamingMetadataKey, String>().apply {
                putAll(
                    listOf(
                        consentEntry
                    )
                )

                // Optional entries are added only when set, so a consenting user's map holds just
                // the consent label.
                platformNameEntry?.let { put(it.first, it.second) }
                platformVersionEntry?.let { put(it.first, it.second) }
                deviceModelEntry?.let { put(it.first, it.second) }
                deviceIdEntry?.let { put(it.first, it.second) }
            }
        )
    }

    companion object
}
