/*
 * Tracks the ids of pending delete transactions as a SharedPreferences string set. addDeleted
 * merges new ids into the stored set. processBatchResponse removes the ids that a batch-update
 * response confirms and logs any error. Writes use apply, so they are queued to disk
 * asynchronously rather than committed before returning.
 */
package com.selnelix.downloads.transactions;

import android.content.SharedPreferences;

import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>This class is used for pending deletions.</p>
 */
public class TransactionDeleteStore {

    private static final String PREF_TRANSACTIONS_TO_BE_DELETED = "TRANSACTIONS_TO_BE_DELETED";

    private final SharedPreferences prefs;

    public TransactionDeleteStore(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public List<String> getDeletedList() {
        // Defaults to an empty set; the returned list is a new copy, so callers may change it.
        final Set<String> set = prefs.getStringSet(PREF_TRANSACTIONS_TO_BE_DELETED, Collections.emptySet());
        return new ArrayList<>(set);
    }

    public boolean addDeleted(final List<String> ids) {
        // Merges with the stored ids, then reports whether any pending deletes remain; apply
        // updates the in-memory values at once, so the read-back sees the merge.
        saveDeleted(ids, true);
        return !getDeletedList().isEmpty();
    }

    public Single<Boolean> processBatchResponse(SpsBatchUpdateDLResponsePayload payload) {
        // extractConfirmed runs as soon as this method is called, but the removal waits for
        // subscription.
        return Single.just(extractConfirmed(payload))
                .flatMap((Function<List<String>, SingleSource<Boolean>>) this::removeConfirmedAsync)
                .doOnError((Consumer<Throwable>) timber.log.Timber::e);
    }

    private List<String> extractConfirmed(final SpsBatchUpdateDLResponsePayload payload) {
        final List<String> confirmed = payload.getConfirmedTransactions();
        // A null confirmed list becomes empty, which rewrites the stored set unchanged.
        return confirmed != null ? confirmed : Collections.emptyList();
    }

    private Single<Boolean> removeConfirmedAsync(final List<String> ids) {
        return Single.fromCallable(() -> removeConfirmed(ids));
    }

    private Boolean removeConfirmed(final List<String> list) {
        final List<String> deletedList = getDeletedList();
        if (deletedList != null) {
            // The stored list comes from a set and holds no duplicates, so one List.remove per
            // confirmed id clears it fully.
            for (final String id : toSet(list)) {
                if (deletedList.contains(id)) {
                    deletedList.remove(id);
                }
            }
            // combine is false, so the trimmed list replaces the stored set instead of being
            // merged back into it.
            saveDeleted(deletedList, false);
        }
        return true;
    }

    private Set<String> toSet(List<String> list) {
        return new HashSet<>(list);
    }

    private void saveDeleted(final List<String> deletedList, boolean combine) {
        final Set<String> set = new HashSet<>();
        // With combine true the stored ids are kept and the new ones added; for example, stored
        // {a} plus [b,a] saves {a,b}.
        if (combine) {
            set.addAll(getDeletedList());
        }
        if (deletedList != null) {
            set.addAll(deletedList);
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(PREF_TRANSACTIONS_TO_BE_DELETED, set);
        editor.apply();
    }

}
