/*
 * Supplies DRM setup for playback through an Android MediaDrm obtained from Kodein. Activation
 * only checks or stores the licence input and then completes at once. Initialisation and the state
 * flags always report success. The held mediaDrm is used by resetDrm, closeDrm and the device-ID
 * lookup. The device ID is read from that instance or, failing that, from a short-lived Widevine
 * instance, then Base64-encoded URL-safe.
 */
package com.sky.core.player.sdk.playerEngine.drm

import com.sky.core.player.sdk.common.model.PlaybackModels

import android.media.MediaDrm
import android.os.Build
import android.util.Base64

import androidx.annotation.VisibleForTesting

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.di.DrmModule
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.FrameworkError

import java.util.UUID

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance

/**
 * Empty result that means "no ID", so the uniqueDeviceId getter moves on to its next source.
 */
private val EMPTY_ID = ByteArray(0)

internal open class MediaDrmProviderImpl(private val kodein: DI) : DrmProvider {

    // Replaced by resetDrm, so readers must not cache it.
    internal var mediaDrm: MediaDrm = kodein.direct.instance<MediaDrm>()

    private val mediaDrmFactory: (UUID) -> MediaDrm by kodein.factory()
    private val base64EncodeToString: (ByteArray, Int) -> String by kodein.instance(tag = "base64_encoder")
    private val isCryptoSchemeSupported: (UUID) -> Boolean by kodein.instance(tag = "cryptoscheme-checker")

    @VisibleForTesting
    var licenseServer: String? = null

    override fun activate(protection: PlaybackModels.Protection, completable: Completable<Unit, DrmError>) {
        //Store the License Acquisition URL comes from payload and activate DRM
        protection.licenceAcquisitionUrl?.let {
            // A null URL throws FrameworkError instead, and the completable is never called.
            licenseServer = protection.licenceAcquisitionUrl
        } ?: throw FrameworkError(
            "InvalidSpsResponse",
            "Tried to activate OVP payload without valid License URL"
        )

        completable.onComplete(Unit)
    }

    override fun activate(userId: String, licenseToken: String, completable: Completable<Unit, DrmError>) {
        // Neither value is stored: both must be non-empty to complete, otherwise FrameworkError is
        // thrown.
        takeIf { userId.isNotEmpty() && licenseToken.isNotEmpty() }?.let {
            completable.onComplete(Unit)
        } ?: throw FrameworkError(
            "InvalidSpsResponse",
            "Tried to activate OVP payload without userId or DRM Token"
        )
    }

    override fun setDrmConfig(configuration: DrmConfiguration) {
    }

    override fun initialise(completable: Completable<Unit, DrmError>) {
        completable.onComplete(Unit)
    }

    override val isInitialized: Boolean
        get() = true

    override val isActivated: Boolean
        get() = true

    override fun resetDrm() {
        closeDrm()
        // The old instance is closed first, then a new one is built from the UUID tagged
        // "mediadrm-uuid".
        mediaDrm = kodein.direct.instance(arg = kodein.direct.instance<UUID>(tag = "mediadrm-uuid"))
    }

    override fun validateDrm() {
    }

    override val licenseUrl: String?
        get() = licenseServer

    override fun closeDrm() {
        mediaDrm.closeDrm()
    }

    // Prefer the injected MediaDrm's ID, fall back to a temporary Widevine instance
    override val uniqueDeviceId: String
        get() = (getUniqueDeviceIdFromInjectedMediaDrm().takeIf { it.isNotEmpty() }
            ?: getUniqueDeviceIdFromWidevineMediaDrm().takeIf { it.isNotEmpty() })
            ?.let { base64EncodeToString(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) } ?: ""

    // Either caught exception returns an empty array. If this and the Widevine lookup are both
    // empty, uniqueDeviceId is "".
    private fun getUniqueDeviceIdFromInjectedMediaDrm(): ByteArray = try {
        mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
    } catch (ex: MediaDrm.MediaDrmStateException) {
        EMPTY_ID
    } catch (ex: IllegalArgumentException) {
        EMPTY_ID
    }

    private fun getUniqueDeviceIdFromWidevineMediaDrm(): ByteArray {
        // Skips creating an instance when Widevine is unsupported.
        if (!isCryptoSchemeSupported(DrmModule.WIDEVINE_UUID)) return EMPTY_ID
        var widevineMediaDrm: MediaDrm? = null
        return try {
            widevineMediaDrm = mediaDrmFactory(DrmModule.WIDEVINE_UUID)
            widevineMediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        } catch (ex: MediaDrm.MediaDrmStateException) {
            EMPTY_ID
        } catch (ex: IllegalArgumentException) {
            EMPTY_ID
        } finally {
            // Runs on success and failure. The variable is still null if the factory threw, which
            // closeDrm tolerates.
            widevineMediaDrm.closeDrm()
        }
    }

    @Suppress("DEPRECATION")
    private fun MediaDrm?.closeDrm() {
        // On API 28 and above, close() returns Unit, so the elvis branch is skipped. Below 28,
        // takeIf yields null and release() runs. A null receiver does nothing.
        this?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.P }?.close() ?: this?.release()
    }

}
