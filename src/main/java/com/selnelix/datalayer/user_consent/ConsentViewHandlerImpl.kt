/*
 * Opens the consent platform's privacy manager for the configured account and property, limited to
 * the configured vendor ids, unless the device is offline. When consent is ready, each vendor is
 * switched on or off through the disabler use case. All these changes run together, and the
 * caller's success or error callback is then called on the main thread.
 */
package com.selnelix.datalayer.user_consent

import android.app.Activity
import com.selnelix.corecomponents.util.NetworkUtils
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.domain.thirdparty.model.PrivacyStatus
import com.selnelix.domain.thirdparty.model.ThirdPartyVendor
import com.selnelix.domain.thirdparty.usecase.ThirdPartyVendorDisablerUseCase
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import standin.consent.ConsentPlatform

/**
 * Shows the consent platform's privacy options for the configured property, then switches each
 * third-party vendor on or off as the user's consent for its vendor id says.
 */
class ConsentViewHandlerImpl(
    private val isFeatureEnabled: IsFeatureEnabled,
    private val sourcePointConfig: SourcePointConfig,
    private val thirdPartyVendorDisablerUseCase: ThirdPartyVendorDisablerUseCase,
) : NowTvPrivacyOptionsViewHandler {

    /**
     * A getter, so the map is built afresh from the config on each read. If two ids were equal,
     * mapOf would keep only the last vendor.
     */
    private val vendorsById: Map<String, ThirdPartyVendor>
        get() = mapOf(
            sourcePointConfig.adobeAnalyticsId to ThirdPartyVendor.ADOBE_ANALYTICS,
            sourcePointConfig.apptimizeId to ThirdPartyVendor.APPTIMIZE,
            sourcePointConfig.googleFirebaseId to ThirdPartyVendor.GOOGLE_FIREBASE,
        )

    override fun showPrivacyOptions(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        // When offline, the method fails at once with NoInternetException and shows nothing.
        if (!NetworkUtils.isConnected()) {
            onError(NowTvPrivacyOptionsViewHandler.NoInternetException())
            return
        }
        val vendors = vendorsById
        // Inside the listener, onError also names the listener's own method, so this alias refers
        // only to the caller's callback.
        val reportError = onError
        ConsentPlatform.showPrivacyManager(
            activity,
            sourcePointConfig.accountId,
            sourcePointConfig.propertyId,
            sourcePointConfig.propertyName,
            sourcePointConfig.pmId,
            vendors.keys,
            object : ConsentPlatform.ConsentListener {
                override fun onConsentReady(grantsByVendorId: Map<String, Boolean>) {
                    val changes = vendors.map { (vendorId, vendor) ->
                        val status = if (grantsByVendorId[vendorId] == false) PrivacyStatus.OPT_OUT else PrivacyStatus.OPT_IN
                        thirdPartyVendorDisablerUseCase.execute(ThirdPartyVendorDisablerUseCase.Params(vendor, status))
                    }
                    // merge runs every vendor change at once. onSuccess fires once after all of
                    // them finish, and the first failure is reported as an ApiException instead.
                    Completable.merge(changes)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onSuccess() }, { reportError(NowTvPrivacyOptionsViewHandler.ApiException(it.message)) })
                }

                // A platform error skips all vendor changes, and onSuccess is never called.
                override fun onError(error: Exception) {
                    reportError(NowTvPrivacyOptionsViewHandler.ApiException(error.message))
                }
            }
        )
    }
}
