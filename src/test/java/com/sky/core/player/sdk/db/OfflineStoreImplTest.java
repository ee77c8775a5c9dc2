package com.sky.core.player.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline-info database: a saved bookmark is found again by its content id, and saving again replaces it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineStoreImplTest {

    @Test
    public void savesAndFindsOfflineInfoByContentId() throws Exception {
        OfflineInfoDao dao = new OfflineStoreImpl(RuntimeEnvironment.getApplication()).getStore().getOfflineInfoDao();
        // Room refuses queries on the main thread, so the calls run on a worker as the SDK's own do.
        Future<OfflineInfo[]> result = Executors.newSingleThreadExecutor().submit(() -> {
            OfflineInfo missing = dao.findByContentId("asset-1");
            dao.save(new OfflineInfo("asset-1", 120, 1000L));
            dao.save(new OfflineInfo("asset-1", 300, 2000L));
            return new OfflineInfo[] {missing, dao.findByContentId("asset-1")};
        });
        OfflineInfo[] found = result.get();
        assertNull(found[0]);
        assertEquals(new OfflineInfo("asset-1", 300, 2000L), found[1]);
    }
}
