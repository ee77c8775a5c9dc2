/*
 * Checks how the download cleanup manager sends queued cancels and batch deletes to the download
 * server. In the shared preference stores it keeps only what the server did not confirm. A fake
 * server records batches and confirms the ids listed in known, so a test can make an id known
 * between runs and watch the queue drain.
 */
package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.selnelix.downloads.transactions.DownloadApi;
import com.selnelix.downloads.transactions.TransactionCancelStore;
import com.selnelix.downloads.transactions.TransactionDeleteStore;
import com.selnelix.downloads.transactions.cancel.CancelTransactionsUseCase;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCleanupManagerTest {

    /** The SPS download server: confirms the ids it knows, refuses the others. */
    private static class Sps implements DownloadApi {
        /**
         * known decides which ids the fake confirms; batches records every id list sent, in order.
         */
        final List<String> known = new ArrayList<>();
        final List<List<String>> batches = new ArrayList<>();

        @Override
        public Single<SpsCancelDLResponsePayload> cancelDownload(String id) {
            return known.contains(id)
                    ? Single.just(new SpsCancelDLResponsePayload())
                    : Single.error(new IllegalStateException("unknown transaction " + id));
        }

        @Override
        public Single<SpsBatchUpdateDLResponsePayload> batchUpdate(List<String> ids) {
            batches.add(ids);
            // The confirmed ids are the sent ids that are also known; for ids a and b with known
            // holding a, only a is confirmed.
            List<String> confirmed = new ArrayList<>(ids);
            confirmed.retainAll(known);
            // Gson builds the payload from JSON, so its confirmedTransactions field holds that
            // list, for example {"confirmedTransactions":["a"]}.
            return Single.just(new Gson().fromJson("{\"confirmedTransactions\":" + new Gson().toJson(confirmed) + "}",
                    SpsBatchUpdateDLResponsePayload.class));
        }

        /**
         * These three calls throw, so any cleanup path that reaches them fails the test.
         */
        @Override
        public Single<SpsGetDLResponsePayload> fetchDownloads() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Single<SpsInitDLResponsePayload> initDownload(String id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Single<SpsBaseProtectionPayload> fetchProtection() {
            throw new UnsupportedOperationException();
        }
    }

    private final Sps sps = new Sps();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("downloads-cleanup-test", Context.MODE_PRIVATE);
    /**
     * Both stores write to the same preferences file.
     */
    private final TransactionCancelStore cancels = new TransactionCancelStore(prefs);
    private final TransactionDeleteStore deletes = new TransactionDeleteStore(prefs);
    /**
     * The manager and its cancel use case share one fake, so ids added to known apply to both.
     */
    private final DownloadCleanupManager manager =
            new DownloadCleanupManager(sps, cancels, deletes, new CancelTransactionsUseCase(sps));

    @Test
    public void queuedCancelsAreSentAndOnlyTheConfirmedOnesCleared() {
        sps.known.add("t1");
        manager.cleanAsset("t1");
        manager.cleanAsset("t2");

        // t2 is refused, but the cleanup still completes and leaves a pending cancel. Once t2 is
        // known, a second run clears all of them.
        manager.cleanUpDeleted().test().assertComplete();

        assertTrue(cancels.hasPendingCancels());
        sps.known.add("t2");
        manager.cleanUpDeleted().test().assertComplete();
        assertFalse(cancels.hasPendingCancels());
    }

    @Test
    public void batchDeleteSendsEveryQueuedIdAndKeepsTheUnconfirmed() {
        sps.known.add("a");

        manager.deleteBatch(Arrays.asList("a", "b")).test().assertComplete();
        manager.deleteBatch(Arrays.asList("c")).test().assertComplete();

        // The second batch carries b, which the first batch left unconfirmed, together with c.
        // Neither is known, so both stay in the delete store. Comparing as sets makes the check
        // independent of order.
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), new HashSet<>(sps.batches.get(1)));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), new HashSet<>(deletes.getDeletedList()));
        // A null list completes without another server call.
        manager.deleteBatch(null).test().assertComplete();
        assertEquals(2, sps.batches.size());
    }
}
