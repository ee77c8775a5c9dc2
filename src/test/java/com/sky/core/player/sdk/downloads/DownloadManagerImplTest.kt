/*
 * Tests the download manager that the SDK exposes, backed by a fake OVP provider that records each
 * call it receives. For a download request, the fake answers with one fixed asset and the
 * transaction id "tx-1". Each test initialises a fresh SDK singleton with that provider and runs
 * the manager's suspend calls on an IO coroutine while pumping the main looper. It then pops the
 * intents that the application started, through Robolectric's shadow, to see in order what reached
 * the download service. The refuseCancel flag switches the OVP's cancellation between success and
 * a 409 error.
 */
package com.sky.core.player.sdk.downloads

import android.app.Application
import android.os.Looper
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.downloads.DISABLE_MINIMUM_FREE_DISK_SPACE_TO_TRY_DOWNLOAD
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.ovp.DeleteBatchDownloadsResponse
import com.sky.core.player.sdk.common.ovp.DownloadStatus
import com.sky.core.player.sdk.common.ovp.FetchDownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.ParentalPinResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmInitResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovpService.OVPIntegrationProvider
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.DefaultMarshaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.core.DiHolder
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A download started through the SDK's download manager (CoreSDK.downloadManager, over the provider
 * the host initialised the SDK with) starts with the OVP's download transaction, is prepared for
 * its stream and handed to the download service; pausing and resuming go to the service too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerImplTest {

    /**
     * OVP calls in order, as "initiate <contentId>" or "cancel <downloadId>".
     */
    private val ovpCalls = mutableListOf<String>()
    /**
     * When true, cancelDownload fails with OvpException code OVP_1 and status 409 instead of
     * echoing the id back.
     */
    private var refuseCancel = false

    /**
     * Only initiateDownload and cancelDownload are implemented. Any other OVP call the manager
     * makes throws UnsupportedOperationException.
     */
    private val ovp = object : OVPIntegrationProvider {
        override fun initiateDownload(contentId: String, bitrate: Int?, completable: Completable<InitiateDownloadResponse, OvpException>) {
            ovpCalls += "initiate $contentId"
            // Completes synchronously: one MP4 CDN whose url contains the content id, no DRM, and
            // transaction "tx-1". The test later finds that url in the download request data and
            // expects tx-1 as the item id.
            completable.onComplete(
                InitiateDownloadResponse(
                    asset = PlaybackModels.Asset(
                        listOf(PlaybackModels.Cdn(url = "https://cdn.example/$contentId.mp4", name = "cdn")),
                        PlaybackModels.Capabilities(transport = "MP4"),
                    ),
                    contentId = contentId,
                    protection = PlaybackModels.Protection(DrmType.None, "asset-1", null, null),
                    rating = null,
                    transactionId = "tx-1",
                ),
            )
        }
        override fun cancelDownload(downloadId: String, completable: Completable<String, OvpException>) {
            ovpCalls += "cancel $downloadId"
            if (refuseCancel) completable.onError(OvpException("OVP_1", "refused", 409)) else completable.onComplete(downloadId)
        }
        override fun getParentalPin(completable: Completable<ParentalPinResponse, Exception>) = throw UnsupportedOperationException()
        override fun sendHeartbeat(positionProvider: () -> Int, completable: Completable<Unit, OvpException>) = throw UnsupportedOperationException()
        override fun stopHeartbeat() = throw UnsupportedOperationException()
        override fun setBookmark(item: OvpSessionItem, position: Long, duration: Long, completable: Completable<Unit, OvpException>) = throw UnsupportedOperationException()
        override fun getVodPlayoutData(item: OvpSessionItem, metadata: SessionMetadata?, context: JourneyContext?, preferLocalSession: Boolean, completable: Completable<VodPlayoutResponse, Exception>, capabilities: Capabilities) = throw UnsupportedOperationException()
        override fun getLivePlayoutData(item: OvpSessionItem, metadata: SessionMetadata?, context: JourneyContext?, preferLocalSession: Boolean, completable: Completable<LivePlayoutResponse, Exception>, capabilities: Capabilities) = throw UnsupportedOperationException()
        override fun getEventPlayoutData(item: OvpSessionItem, metadata: SessionMetadata?, context: JourneyContext?, preferLocalSession: Boolean, completable: Completable<SingleLiveEventPlayoutResponse, Exception>, capabilities: Capabilities) = throw UnsupportedOperationException()
        override fun getPreviewPlayoutData(item: OvpSessionItem, metadata: SessionMetadata?, completable: Completable<PreviewPlayoutResponse, Exception>, capabilities: Capabilities) = throw UnsupportedOperationException()
        override fun getDRMInitToken(drmType: DrmType, completable: Completable<DrmInitResponse, Exception>) = throw UnsupportedOperationException()
        override fun getDownloadTransactions(status: DownloadStatus, options: FetchDownloadOptions, completable: Completable<List<String>, OvpException>) = throw UnsupportedOperationException()
        override fun finaliseDownload(downloadId: String, completable: Completable<String, OvpException>) = throw UnsupportedOperationException()
        override fun confirmSingleDeleteDownload(downloadId: String, completable: Completable<String, OvpException>) = throw UnsupportedOperationException()
        override fun confirmBatchDeleteDownload(downloadIds: List<String>, completable: Completable<DeleteBatchDownloadsResponse, OvpException>) = throw UnsupportedOperationException()
    }

    /** The SDK is a process-wide singleton: the test starts from none and leaves none behind. */
    @Before
    @After
    fun forgetTheSdkInstance() {
        // Runs both before and after each test. It clears the static SDK instance and the DI
        // holder, so no state from one test carries into another.
        CoreSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DiHolder.setCurrentDi(null)
    }

    /**
     * Must run after the reset: it initialises the singleton with the fake provider and returns
     * that instance's manager.
     */
    private fun startedManager(): DownloadManager {
        val configuration = PlayerConfiguration.Builder(ClientInformation("NOWTV", PropositionType.Nowtv, "GB"))
            .setApplicationData(ApplicationData("app", "1.0", "bundle", "1"))
            .build()
        CoreSDK.getInstance().initialize(configuration, RuntimeEnvironment.getApplication(), ovp)
        return CoreSDK.getInstance().downloadManager()
    }

    /**
     * Runs the suspend block on Dispatchers.IO and idles the main looper until it completes, so
     * that any step the block hands to the main thread can run. getCompleted rethrows if the block
     * threw.
     */
    private fun <T> await(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.IO) { block() }
        while (!call.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return call.getCompleted()
    }

    private fun options(contentId: String) =
        DownloadOptions(contentId, minimumFreeDiskSpaceToTryDownloadInBytes = DISABLE_MINIMUM_FREE_DISK_SPACE_TO_TRY_DOWNLOAD)

    @Test
    fun startsTheDownloadThroughTheOvpAndTheDownloadServiceThenPausesResumesAndRemovesIt() {
        val app = RuntimeEnvironment.getApplication()
        val manager = startedManager()

        // startDownload yields a Result; getOrThrow turns a failure into a test error here.
        val item = await { manager.startDownload(options("c1")) }.getOrThrow()

        assertEquals(listOf("initiate c1"), ovpCalls)
        assertEquals(DownloadState.Queued, item.state)
        // The item id is the OVP's transaction id, not the content id.
        assertEquals("tx-1", item.itemId)
        // downloads holds a map keyed by content id, so the new entry is read back under "c1".
        assertEquals(DownloadState.Queued, manager.downloads.value["c1"]?.state)
        // nextStartedService pops started intents in order, so the first is the preparation intent
        // carrying the DownloadItem and the second is the add request.
        val preparation = shadowOf(app).nextStartedService
        assertEquals("c1", preparation.getParcelableExtra<com.sky.core.player.sdk.common.downloads.DownloadItem>("downloadItem")?.contentId)
        val add = shadowOf(app).nextStartedService
        assertEquals(DownloadServiceImpl::class.java.name, add.component?.className)
        // The request id is the content id. Its data deserialises to DownloadItemData holding the
        // CDN url from the OVP response.
        val request = add.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!
        assertEquals("c1", request.id)
        assertEquals("https://cdn.example/c1.mp4", DefaultMarshaller().deserialize(request.data, DownloadItemData::class).url)

        manager.pauseDownload("c1")
        val pause = shadowOf(app).nextStartedService
        assertEquals(DownloadService.ACTION_SET_STOP_REASON, pause.action)
        assertEquals("c1", pause.getStringExtra(DownloadService.KEY_CONTENT_ID))
        // The default of STOP_REASON_NONE makes a missing extra fail this check; a pause must set
        // some other reason.
        assertTrue(pause.getIntExtra(DownloadService.KEY_STOP_REASON, Download.STOP_REASON_NONE) != Download.STOP_REASON_NONE)

        manager.resumeDownload("c1")
        val resume = shadowOf(app).nextStartedService
        assertEquals(DownloadService.ACTION_SET_STOP_REASON, resume.action)
        // Here the default is -1, so only an explicit STOP_REASON_NONE passes.
        assertEquals(Download.STOP_REASON_NONE, resume.getIntExtra(DownloadService.KEY_STOP_REASON, -1))

        await { manager.removeDownload("c1") }.getOrThrow()
        // Cancellation is sent to the OVP with the transaction id tx-1, not the content id.
        assertEquals(listOf("initiate c1", "cancel tx-1"), ovpCalls)
        assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, shadowOf(app).nextStartedService.action)
        // After removal the content id no longer has an entry in downloads.
        assertEquals(null, manager.downloads.value["c1"])
    }

    /** Removing all: a download whose cancellation the OVP refuses stays, unless the removal is forced. */
    @Test
    fun removeAllKeepsADownloadTheOvpRefusedUnlessForced() {
        val app = RuntimeEnvironment.getApplication()
        val manager = startedManager()
        await { manager.startDownload(options("c1")) }.getOrThrow()
        // Drains the intents started by the download, so later reads see only what the removal
        // starts.
        while (shadowOf(app).nextStartedService != null) Unit
        refuseCancel = true

        // With removal not forced, the OVP's refusal makes removeAll fail, starts no service
        // intent and leaves the entry Queued.
        assertTrue(await { manager.removeAll(false) }.isFailure)
        assertEquals(null, shadowOf(app).nextStartedService)
        assertEquals(DownloadState.Queued, manager.downloads.value["c1"]?.state)

        // Forcing the removal succeeds despite the same refusal: the remove intent is sent and the
        // entry is dropped.
        assertTrue(await { manager.removeAll(true) }.isSuccess)
        assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, shadowOf(app).nextStartedService.action)
        assertEquals(null, manager.downloads.value["c1"])
    }
}
