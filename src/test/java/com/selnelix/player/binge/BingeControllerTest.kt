package com.selnelix.player.binge

import android.app.Application
import com.selnelix.common.DisposableWrapperImpl
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.player.bingenext.BingeFactory
import com.selnelix.player.bingenext.BingeModel
import com.selnelix.player.listing.factory.ContentSources
import com.selnelix.player.model.VideoMetaData
import com.selnelix.util.AssetAvailabilityChecker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** Binge watching: the next episode is fetched when an episode starts, counted down to and let go when playback stops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BingeControllerTest {

    private val calls = mutableListOf<String>()

    /** The binge overlay as the controller drives it: records the calls and the episode they name. */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BingeProvider.BingeView::class.java)) { _, method, args ->
        calls += method.name + (args?.map { if (it is VideoMetaData) it.title else it }?.take(2)?.joinToString(",", "(", ")") ?: "")
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as BingeProvider.BingeView

    private fun episode(title: String) = VideoMetaData.builderWithDefaults()
        .setVideoType(PlayerContentType.VOD_OTT).setTitle(title).setSeriesName("/series/one")
        .setStartTime(2900L).setColorPalette(ColorPalette.builder().build()).classification("12").build()

    /** As PlayerComponentFactory.createBingePresenter builds it; JS answers each series' slug with "Episode 2". */
    private fun controller(): BingeController {
        val app = RuntimeEnvironment.getApplication()
        // The next-episode source (the JS side's answer to the series' slug).
        val sources = object : ContentSources(app) {
            override fun getBingeSource(metaData: VideoMetaData) = object : AsyncOperation<BingeModel> {
                override fun execute(callback: AsyncOperation.Callback<BingeModel>) =
                    callback.onSuccess(listOf(BingeModel(episode("Episode 2"))))
                override fun cancel() {}
            }
        }
        return BingeController(view, sources, BingeFactory(app, null, AssetAvailabilityChecker(app)), DisposableWrapperImpl(), false)
    }

    @Test
    fun theNextEpisodeIsShownWithItsCountdownInTheLastMinutesAndClearedWhenPlaybackStops() {
        val binge = controller()

        binge.start(episode("Episode 1"), 3000, TimeUnit.SECONDS)
        binge.onTick(60, TimeUnit.SECONDS)
        binge.stop(true)

        assertEquals(listOf("showNextEpisodeWithCountdown(Episode 2,true)", "showNextEpisode(Episode 2,true)",
            "onMetaDataCleared(Episode 2)"), calls)
    }

    @Test
    fun aPlayingDownloadWithoutSeasonNumberStillGetsItsNextEpisode() {
        val binge = controller()

        // VideoMetaDataMapper.fromDownload gives a download without a season number an empty one.
        binge.start(episode("Episode 1").toBuilder().setTitleId("").build(), 3000, TimeUnit.SECONDS)

        assertEquals(listOf("showNextEpisodeWithCountdown(Episode 2,true)"), calls)
    }
}
