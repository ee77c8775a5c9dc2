package com.sky.core.player.sdk.drm

import android.app.Application
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.DrmError
import com.sky.playerframework.player.coreplayer.drm.DrmFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config

/** DRM jobs through the player framework's DRM session: register, fetch a licence, unregister. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrmProviderImplTest {

    @Test
    fun initialisesTheDrmSession() {
        val drm = DrmProviderImpl(DrmFactory().getDrmInstance(RuntimeEnvironment.getApplication()))
        val results = mutableListOf<Any>()

        drm.initialise(Completable<Unit, DrmError>({ results += "done" }, { results += it }))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any>("done"), results)
        assertTrue(drm.isInitialised)
    }

    @Test
    fun fetchesALicenceAndUnregisters() {
        val drm = DrmProviderImpl(DrmFactory().getDrmInstance(RuntimeEnvironment.getApplication()))
        val results = mutableListOf<Any>()
        drm.initialise(Completable<Unit, DrmError>({}, { results += it }))

        drm.activate("user", "licence-token", Completable<Unit, DrmError>({ results += "licensed" }, { results += it }))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>("licensed"), results)
        assertTrue(drm.isActivated)

        drm.deactivate(Completable<Unit, DrmError>({ results += "unregistered" }, { results += it }))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>("licensed", "unregistered"), results)
    }
}
