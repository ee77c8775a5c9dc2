/*
 * Turns ad-insertion callbacks into AdInsertionException reports for the addon manager delegate.
 * Each callback first sorts its input into an error type and message: an exception class, an error
 * code, or missing, empty or mismatched ad data. Only when a type is found does
 * reportAdInsertionError build the exception and pass it to the delegate, which is held through a
 * WeakReference taken from the DI container. No callback reads state left by an earlier one, so
 * the calls need no set order.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.AdInsertionException.AdInsertionErrorType
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import java.lang.ref.WeakReference

class AdInsertionErrorDispatcherImpl(
    val preferredMediaType: String,
    injector: AddonDiModule
) : AdInsertionErrorDispatcher {

    /**
     * Resolved once at construction. instanceOrNull gives null when the container has no such
     * binding, and the referent may be collected later; in either case every report is silently
     * dropped.
     */
    private var addonNotificationDelegate: WeakReference<out AddonManagerDelegate>? =
        injector.di.direct
            .instanceOrNull<WeakReference<out AddonManagerDelegate>>()

    /**
     * Null advert data counts as NoAdvertsReturned. A format that differs from preferredMediaType
     * gives IncorrectMediaFormat, and the check ignores case: "HLS" against "hls" passes, while
     * "DASH" against "hls" fails. A null streamFormat is accepted.
     */
    private fun getErrorDetailsOrNull(adData: AdData?): Pair<AdInsertionErrorType, String>? {
        return when {
            adData == null -> AdInsertionErrorType.NoAdvertsReturned to "Null advert data"
            adData.streamFormat != null && !adData.streamFormat.equals(preferredMediaType, ignoreCase = true) ->
                AdInsertionErrorType.IncorrectMediaFormat to "Ad data with wrong media format:" +
                        "${adData.streamFormat}. Expected media format is set to $preferredMediaType"
            else -> null
        }
    }

    /**
     * A missing break and a break whose ads list is empty both give NoAdvertsReturned; a null
     * result means no error.
     */
    private fun getErrorDetailsOrNull(adBreak: AdBreakData?): Pair<AdInsertionErrorType, String>? {
        return when {
            adBreak == null ->
                AdInsertionErrorType.NoAdvertsReturned to "No advert break data return"
            adBreak.ads.isEmpty() -> AdInsertionErrorType.NoAdvertsReturned to "Ad break with no ads"
            else -> null
        }
    }

    /**
     * Only an empty list is an error here; the contents of each break are not checked.
     */
    private fun getErrorDetailsOrNull(adBreaks: List<AdBreakData>): Pair<AdInsertionErrorType, String>? {
        return if (adBreaks.isEmpty()) {
            AdInsertionErrorType.NoAdvertsReturned to "No break data provided"
        } else null
    }

    /**
     * adData and adBreak default to null, so list-level and session-level reports carry no ad
     * context.
     */
    private fun reportAdInsertionError(
        exceptionType: AdInsertionErrorType,
        message: String,
        adData: AdData? = null,
        adBreak: AdBreakData? = null
    ) {
        addonNotificationDelegate?.get()?.onAdInsertionException(
            AdInsertionException(
                type = exceptionType,
                message = message,
                adData = adData,
                adBreakData = adBreak
            )
        )
    }

    /**
     * Builds a " - status" suffix, so an extendedStatus of "503" becomes " - 503". A null or empty
     * status yields "", which keeps the message free of a dangling separator.
     */
    private fun CommonPlayerError.getExtendedStatusOrEmpty(): String {
        return extendedStatus.takeUnless { it.isNullOrEmpty() }?.let {
            " - $it"
        }.orEmpty()
    }

    /**
     * Network failures and the two parse-style exceptions map to a type; any other exception class
     * returns null and is not reported.
     */
    private fun Exception.toAdInsertionException(): AdInsertionErrorType? {
        return when (this) {
            is NetworkApiException -> {
                AdInsertionErrorType.NetworkError
            }
            is NoSuchElementException,
            is IllegalArgumentException -> {
                AdInsertionErrorType.FailedToParseAdvert
            }
            else -> {
                null
            }
        }
    }

    /**
     * Only the one literal code below maps to a type; every other code returns null, so
     * onAdvertError ignores it.
     */
    private fun String.toAdInsertionExceptionType(): AdInsertionErrorType? {
        return when (this) {
            "VELNODEX_INITALISATION_ERROR" -> AdInsertionErrorType.IntialisationError
            else -> null
        }
    }

    /**
     * Joins the caller's context with the exception text, so "parse vmap" and "bad xml" give
     * "parse vmap -> bad xml". A null exception message appears as "null".
     */
    override fun onParsingError(e: Exception, message: String) {
        val exceptionType = e.toAdInsertionException()

        if (exceptionType != null) {
            reportAdInsertionError(
                exceptionType = exceptionType,
                message = "$message -> ${e.message}"
            )
        }
    }

    override fun onAdDataReceived(adBreaks: List<AdBreakData>) {
        getErrorDetailsOrNull(adBreaks)?.also {
            reportAdInsertionError(it.first, it.second)
        }
    }

    /**
     * The break passed in is attached to the report as-is, which may be null.
     */
    override fun onAdBreakStarted(adBreak: AdBreakData?) {
        getErrorDetailsOrNull(adBreak)?.also {
            reportAdInsertionError(it.first, it.second, adBreak = adBreak)
        }
    }

    override fun onAdvertError(
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData?
    ) {
        // The error code alone decides whether anything is reported. The message is the error's
        // message plus the optional extended-status suffix.
        val exceptionType = error.code.toAdInsertionExceptionType()
        if (exceptionType != null) {
            reportAdInsertionError(
                exceptionType = exceptionType,
                message = error.message + error.getExtendedStatusOrEmpty(),
                adData = adData,
                adBreak = adBreak
            )
        }
    }

    override fun onAdvertStarted(adData: AdData?, adBreak: AdBreakData?) {
        getErrorDetailsOrNull(adData)?.also {
            reportAdInsertionError(it.first, it.second, adData = adData, adBreak = adBreak)
        }
    }

    /**
     * Reported every time it is called, with no ad context, to tell the delegate that no more ads
     * will follow.
     */
    override fun onSessionRelease() {
        val exceptionType = AdInsertionErrorType.IntialisationError
        val errorMessage = "SSAI session has been shut down, no further ads will be available"
        reportAdInsertionError(
            exceptionType = exceptionType,
            message = errorMessage,
            adData = null,
            adBreak = null
        )
    }
}
