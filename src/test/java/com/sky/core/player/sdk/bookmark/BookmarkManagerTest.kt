/*
 * Tests that BookmarkManager writes a downloaded item's bookmark to the offline store. The manager
 * takes its thread scope, clock and store from a Kodein container built here. After saving, the
 * test reads the row back by content id on a worker thread. It checks the completion count, the
 * stored position and that the timestamp falls within the time of the save.
 */
package com.sky.core.player.sdk.bookmark

import android.app.Application
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.db.OfflineInfo
import com.sky.core.player.sdk.db.OfflineStoreImpl
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/** The bookmark of a downloaded item is kept in the offline store under its content id, with the clock's time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkManagerTest {

    @Test
    fun savesTheBookmarkOfADownloadedItemInTheOfflineStore() {
        val store = OfflineStoreImpl(RuntimeEnvironment.getApplication())
        val clock = Clock()
        val injector = DI {
            // The scope gets the unconfined dispatcher first and the IO dispatcher second.
            bind<ThreadScope>() with instance(ThreadScope(Dispatchers.Unconfined, Dispatchers.IO))
            bind<Clock>() with instance(clock)
            bind<OfflineStoreImpl>() with instance(store)
        }
        val item = DownloadSessionItem("file:///downloads/asset-1/index.mpd", 7L, "asset-1", DrmType.Widevine)
        // Read before saving, so the stored timestamp can be bounded from both sides.
        val before = clock.now()
        var completions = 0

        // The error callback rethrows, so a failed save fails the test instead of being counted.
        BookmarkManager(injector).saveBookmark(item, 90_000L, Completable({ completions++ }, { throw it }))

        // Room refuses queries on the main thread, so the row is read back on a worker.
        val saved: OfflineInfo? = Executors.newSingleThreadExecutor()
            .submit<OfflineInfo?> { store.store.offlineInfoDao.findByContentId("asset-1") }.get()
        assertEquals(1, completions)
        // 90000 ms is stored as the bookmark of asset-1, the item's content id.
        assertEquals(90_000, saved!!.bookmark)
        // The row's timestamp must lie between the clock reading taken before the save and one
        // taken after it.
        assertEquals(true, saved.timestamp in before..clock.now())
        // The item's DRM type is unchanged by the save.
        assertEquals(DrmType.Widevine, item.drmType)
    }
}
