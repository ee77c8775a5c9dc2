package com.sky.core.player.sdk.ovp

import android.app.Application
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.db.OfflineStoreImpl
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A VOD item is loaded through the OVP integration the app supplies, its playout reaches the caller, and stopping ends the OVP session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OvpServiceImplTest {

    /**
     * Integration calls in the order made. Exactly the VOD load followed by the stop is expected.
     */
    private val calls = mutableListOf<String>()

    /**
     * The one response loadVod hands back. The caller must receive this same instance.
     */
    private val vodResponse = VodPlayoutResponse(
        session = PlaybackModels.StreamSession.OriginalSession("https://cdn.test/vod/index.mpd", null),
        protection = PlaybackModels.Protection(DrmType.Widevine, licenceToken = "token", userId = "user"),
        bookmark = null,
    )

    private val integration = object : OvpIntegration {
        override fun loadPreview(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in PreviewPlayoutResponse, in Exception>) {
            calls += "preview"
        }

        override fun loadLinear(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in LivePlayoutResponse, in Exception>) {
            calls += "linear"
        }

        override fun loadVod(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in VodPlayoutResponse, in Exception>) {
            // Records the content id, so the assertion also proves the item given to download
            // reached the integration.
            calls += "vod ${sessionItem.contentId}"
            // Completes inside the call, so the response exists before download returns and the
            // test needs no wait.
            callback.onComplete(vodResponse)
        }

        override fun loadSingleLiveEvent(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in SingleLiveEventPlayoutResponse, in Exception>) {
            calls += "single live event"
        }

        override fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, timestamp: Long, callback: Completable<in Unit, in OvpException>) {
            calls += "bookmark"
        }

        override fun reportStreamPosition(streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>) {
            calls += "report"
        }

        override fun stopSession() {
            calls += "stop"
        }
    }

    @Test
    fun loadsAVodItemThroughTheIntegrationAndStopsItsSession() {
        val injector = DI {
            bind<Clock>() with instance(Clock())
            bind<OfflineStoreImpl>() with instance(OfflineStoreImpl(RuntimeEnvironment.getApplication()))
            // Dispatchers.Unconfined runs launched work on the calling thread until its first
            // suspension, which keeps the call order deterministic.
            bind<CoroutineScope>("ASYNC_COROUTINE_SCOPE") with instance(CoroutineScope(Dispatchers.Unconfined))
        }
        val service = OvpServiceImpl(integration, injector)
        val item = OvpSessionItem("content-1", PlaybackType.VOD)
        var received: PlayoutResponse? = null

        // Success keeps the response, and the failure lambda rethrows any error it gets.
        service.download(item, null, Completable<PlayoutResponse, Exception>({ received = it }, { throw it }))
        // Stopping the same item is expected to reach stopSession once.
        service.stop(item)

        assertEquals(listOf("vod content-1", "stop"), calls)
        assertSame(vodResponse, received)
    }
}
