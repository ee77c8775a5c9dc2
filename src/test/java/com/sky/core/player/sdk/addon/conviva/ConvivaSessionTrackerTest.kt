/*
 * Resolves a ConvivaTracker2 straight from a Kodein DI container and checks its session lifecycle
 * without any add-on manager. The container holds the add-on bindings module plus the few values
 * those bindings draw on, and the tracker comes from a factory binding that takes
 * ConvivaWrapperArgs. The test opens a content session with reportStreamChange and closes it with
 * endSession.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.di.AddonBindingsModule
import com.sky.core.player.sdk.addon.di.TaggedServiceFactory
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConvivaSessionTrackerTest {

    private val tracker = DI {
        AddonBindingsModule.bind(this)
        bind<DeviceContext>() with instance(
            DeviceContextImpl(RuntimeEnvironment.getApplication(), "1", "1", "1", "app", "1.0", "app.bundle", "1", "en", null)
        )
        // Each tag yields its own logger, created by TaggedServiceFactory.
        bind<NativeLogger>() with factory { tag: String -> TaggedServiceFactory.create(this, tag) }
        bind<String>(tag = "DRM_DEVICE_ID") with instance("drm")
        // multiton keeps one value per MeasurementVendor argument, and each value is an empty
        // string.
        bind<String>(tag = "OBFUSCATED_PROFILE_ID") with multiton { _: MeasurementVendor -> "" }
    }.direct.instance<ConvivaWrapperArgs, ConvivaTracker2>(
        arg = ConvivaWrapperArgs("key", null, true, AppConfiguration.Proposition.Nowtv, AdInsertionMode.None, null)
    )

    @Test
    fun streamChangeOpensAContentSessionThatEndSessionCloses() {
        // The wrapper reports itself ready for a new session only while none is open.
        assertTrue(tracker.canStartSession)

        tracker.reportStreamChange("player", ContentType.Vod, null, "viewer")
        assertFalse(tracker.canStartSession)

        // endSession returns the tracker to the state it started in.
        tracker.endSession()
        assertTrue(tracker.canStartSession)
    }
}
