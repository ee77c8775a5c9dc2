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

/** DRM registration through the player framework's DRM session: initialising completes and leaves the session initialised. */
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
}
