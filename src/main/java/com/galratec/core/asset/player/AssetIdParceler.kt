/*
 * Maps each AssetId subtype to a matching private Parcelable wrapper before writing, and maps the
 * wrapper back after reading. This way the Parcel holds only the wrapper types, never AssetId
 * itself. toParcelAssetId and toAssetId mirror each other, and readAssetId must read from the same
 * Parcel position that writeAssetId wrote.
 */
package com.galratec.core.asset.player

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import assets.AssetId
import assets.LinearChannelEventId
import assets.SingleLiveEventId

import parcels.ParcelUtils

// Writes AssetId values into a Parcel through private parcelable wrappers and reads them back.
internal object AssetIdParceler {

    /**
     * Because this interface is sealed, the when in toAssetId is exhaustive over it, so each new
     * wrapper needs a branch there.
     */
    private sealed interface ParcelAssetId : Parcelable {
        @JvmInline
        @Parcelize
        value class ProviderVariantId(val value: String) : ParcelAssetId
        @JvmInline
        @Parcelize
        value class ContentId(val value: String) : ParcelAssetId
        @JvmInline
        @Parcelize
        value class ProviderSeriesId(val value: String) : ParcelAssetId

        /**
         * These two wrappers map to the standalone SingleLiveEventId and LinearChannelEventId
         * types, not to nested AssetId classes.
         */
        sealed interface NodeId : ParcelAssetId {
            @JvmInline
            @Parcelize
            value class SingleLiveEvent(val value: String) : NodeId
            @JvmInline
            @Parcelize
            value class LinearChannelEvent(val value: String) : NodeId
        }
    }

    private fun toAssetId(parcelAssetId: ParcelAssetId): AssetId = when (parcelAssetId) {
        is ParcelAssetId.ProviderVariantId -> AssetId.ProviderVariantId(parcelAssetId.value)
        is ParcelAssetId.ContentId -> AssetId.ContentId(parcelAssetId.value)
        is ParcelAssetId.ProviderSeriesId -> AssetId.ProviderSeriesId(parcelAssetId.value)
        is ParcelAssetId.NodeId.SingleLiveEvent -> SingleLiveEventId(parcelAssetId.value)
        is ParcelAssetId.NodeId.LinearChannelEvent -> LinearChannelEventId(parcelAssetId.value)
    }

    private fun toParcelAssetId(assetId: AssetId): ParcelAssetId = when (assetId) {
        is AssetId.ProviderVariantId -> ParcelAssetId.ProviderVariantId(assetId.value)
        is AssetId.ContentId -> ParcelAssetId.ContentId(assetId.value)
        is AssetId.ProviderSeriesId -> ParcelAssetId.ProviderSeriesId(assetId.value)
        is SingleLiveEventId -> ParcelAssetId.NodeId.SingleLiveEvent(assetId.value)
        is LinearChannelEventId -> ParcelAssetId.NodeId.LinearChannelEvent(assetId.value)
    }

    /**
     * Passes the interface's class loader so the nested wrapper classes can be found when
     * recreated. A null result skips toAssetId and yields null.
     */
    fun readAssetId(parcel: Parcel): AssetId? =
        ParcelUtils.readParcelable(parcel, ParcelAssetId::class.java.classLoader, ParcelAssetId::class.java)
            ?.let(::toAssetId)

    fun writeAssetId(parcel: Parcel, assetId: AssetId?) {
        // A null assetId is written as a null parcelable, with flags 0.
        parcel.writeParcelable(assetId?.let(AssetIdParceler::toParcelAssetId), 0)
    }
}
