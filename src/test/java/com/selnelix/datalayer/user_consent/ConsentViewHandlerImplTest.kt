/*
 * Drives the consent handler's privacy options against the consent platform and a shadowed
 * connectivity manager. The feature check is stubbed to pass, and the vendor disabler only records
 * the parameters it runs with, so each test reads that list to see which vendor switches were
 * applied. One test refuses a single vendor's grant and expects a matching opt-in or opt-out for
 * each vendor. The other goes offline and expects a no-internet error and no switches.
 */
package com.selnelix.datalayer.user_consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.selnelix.corecomponents.util.NetworkUtils
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.domain.thirdparty.model.PrivacyStatus
import com.selnelix.domain.thirdparty.model.ThirdPartyVendor
import com.selnelix.domain.thirdparty.usecase.ThirdPartyVendorDisablerUseCase
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.consent.ConsentPlatform

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentViewHandlerImplTest {

    /**
     * Entries are added only when a returned Completable runs, since fromAction defers its action
     * until subscription.
     */
    private val applied = mutableListOf<ThirdPartyVendorDisablerUseCase.Params>()
    private val connectivityManager =
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val handler = ConsentViewHandlerImpl(
        isFeatureEnabled = object : IsFeatureEnabled {
            override fun execute(params: IsFeatureEnabled.Params): Single<Boolean> = Single.just(true)
        },
        sourcePointConfig = SourcePointConfig(630, 15359, "property", "pm", "adobe-id", "apptimize-id", "firebase-id"),
        thirdPartyVendorDisablerUseCase = object : ThirdPartyVendorDisablerUseCase {
            override fun execute(params: ThirdPartyVendorDisablerUseCase.Params): Completable =
                Completable.fromAction { applied += params }
        },
    )

    @Before
    fun setUp() {
        // NetworkUtils is pointed at the shadowed manager, so the offline test's cleared active
        // network is what NetworkUtils sees.
        NetworkUtils.setConnectivityManager(connectivityManager)
    }

    @Test
    fun privacyOptionsSwitchEachVendorAsItsConsentSays() {
        // Only this id is refused. The others are left unset and are expected to opt in.
        ConsentPlatform.setGrant("adobe-id", false)
        var succeeded = false

        handler.showPrivacyOptions(activity(), { succeeded = true }, { throw AssertionError(it) })
        // Running the queued main-looper work lets the success callback and the disabler calls
        // happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(succeeded)
        // Compared as sets, so the order of the disabler calls does not matter.
        assertEquals(
            setOf(
                ThirdPartyVendorDisablerUseCase.Params(ThirdPartyVendor.ADOBE_ANALYTICS, PrivacyStatus.OPT_OUT),
                ThirdPartyVendorDisablerUseCase.Params(ThirdPartyVendor.APPTIMIZE, PrivacyStatus.OPT_IN),
                ThirdPartyVendorDisablerUseCase.Params(ThirdPartyVendor.GOOGLE_FIREBASE, PrivacyStatus.OPT_IN),
            ),
            applied.toSet()
        )
    }

    @Test
    fun offlineTheOptionsFailWithNoInternetAndNoVendorChanges() {
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        var error: Exception? = null

        // The looper is not run here, so the error must be reported during the call itself.
        handler.showPrivacyOptions(activity(), { throw AssertionError("no success offline") }, { error = it })

        assertTrue(error is NowTvPrivacyOptionsViewHandler.NoInternetException)
        assertTrue(applied.isEmpty())
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
}
