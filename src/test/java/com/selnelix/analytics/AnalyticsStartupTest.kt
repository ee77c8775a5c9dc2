/*
 * Checks two analytics start-up steps on the platform's plain Application. After loadConfig is
 * given the application, Adobe's privacy status reads back as unknown; after enableCrashlytics,
 * Firebase Crashlytics reports collection as enabled through its shared instance.
 */
package com.selnelix.analytics

import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = android.app.Application::class)
class AnalyticsStartupTest {

    @Test
    fun adobeTakesTheAppsConfigFileFromItsAssets() {
        // Adobe's Config is read only after loadConfig, so the status shown is the one that call
        // set up.
        loadConfig(RuntimeEnvironment.getApplication())

        // the shipped configuration waits for the user's consent
        assertEquals(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN, Config.getPrivacyStatus())
    }

    @Test
    fun crashReportingIsSwitchedOn() {
        CrashlyticsLogger.enableCrashlytics()

        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }
}
