package com.ralvolin.domain.iap.usecase

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmazonBillingUseCaseTest {

    @Test
    fun amazonBillingOnlyOnAmazonDevices() = runBlocking {
        ShadowBuild.setManufacturer("Google")
        assertFalse(AmazonBillingUseCase().invoke())

        ShadowBuild.setManufacturer("Amazon")
        assertTrue(AmazonBillingUseCase().invoke())
    }
}
